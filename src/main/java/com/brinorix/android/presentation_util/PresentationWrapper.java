package com.brinorix.android.presentation_util;

import android.content.Context;

/**
 * One display's presentation, driven by requests from PresentationApp. Subclasses report created,
 * shown and hidden to the listener.
 */
abstract class PresentationWrapper {
    private final Context context;
    private final PresentationListener listener;
    private final float designWidth;

    PresentationWrapper(Context context, PresentationListener listener, float designWidth, boolean needVirtualDisplay) {
        this.context = context;
        this.listener = listener;
        this.designWidth = designWidth;
    }

    Context getContext() {
        return context;
    }

    PresentationListener getListener() {
        return listener;
    }

    float getDesignWidth() {
        return designWidth;
    }

    public abstract void requestInitialize();

    public abstract void requestShowPresentation();

    public abstract void requestDismissPresentation();

    public abstract void requestDestroy();

    public abstract boolean isShown();

    /**
     * PresentationApp tells the wrapper that its presentation has been shown.
     */
    public abstract void presentationShown();

    /**
     * PresentationApp tells the wrapper that its presentation has been hidden.
     */
    public abstract void presentationHidden();
}
