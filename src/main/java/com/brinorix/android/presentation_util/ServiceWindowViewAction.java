package com.brinorix.android.presentation_util;

/**
 * The overlay window takes the same steps as a service's presentation.
 */
interface ServiceWindowViewAction extends ServicePresentationAction {
}
