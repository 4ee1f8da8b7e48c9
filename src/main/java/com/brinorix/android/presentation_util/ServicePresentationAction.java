package com.brinorix.android.presentation_util;

/**
 * A service's presentation needs the overlay permission before it is created.
 */
interface ServicePresentationAction extends ActivityPresentationAction {
    void doRequestPermission();
}
