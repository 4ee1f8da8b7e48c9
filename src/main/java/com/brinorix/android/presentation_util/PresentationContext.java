package com.brinorix.android.presentation_util;

import android.view.ViewGroup;

/**
 * ServiceWindowActivity hands its root layout and itself to ServiceWindowActivityWrapper here; both
 * run in the service's process.
 */
class PresentationContext {
    static ViewGroup rootView;
    static ServiceWindowActivity activity;
}
