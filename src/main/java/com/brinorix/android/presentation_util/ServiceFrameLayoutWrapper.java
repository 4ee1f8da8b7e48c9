package com.brinorix.android.presentation_util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewGroup the app placed itself stands in for a display's presentation: showing and hiding
 * toggle its visibility.
 */
class ServiceFrameLayoutWrapper extends PresentationWrapper {
    private final ViewGroup viewGroup;

    ServiceFrameLayoutWrapper(Context context, PresentationListener listener, ViewGroup viewGroup) {
        super(context, listener, 0, false);
        this.viewGroup = viewGroup;
    }

    @Override
    public void requestInitialize() {
        if (viewGroup != null) {
            getListener().onPresentationCreated(viewGroup);
            viewGroup.setVisibility(View.VISIBLE);
            getListener().onPresentationShown(viewGroup);
        }
    }

    @Override
    public void requestShowPresentation() {
        if (viewGroup != null && !isShown()) {
            viewGroup.setVisibility(View.VISIBLE);
            getListener().onPresentationShown(viewGroup);
        }
    }

    @Override
    public void requestDismissPresentation() {
        if (isShown()) {
            viewGroup.setVisibility(View.GONE);
            getListener().onPresentationHidden(viewGroup);
        }
    }

    @Override
    public void requestDestroy() {
        requestDismissPresentation();
    }

    @Override
    public boolean isShown() {
        return viewGroup != null && viewGroup.getVisibility() == View.VISIBLE;
    }

    @Override
    public void presentationShown() {
    }

    @Override
    public void presentationHidden() {
    }
}
