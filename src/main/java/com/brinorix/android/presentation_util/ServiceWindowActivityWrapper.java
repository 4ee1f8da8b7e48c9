package com.brinorix.android.presentation_util;

import android.app.ActivityOptions;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.ViewGroup;

/**
 * Shows the service's main-display content in ServiceWindowActivity instead of an overlay window.
 * Showing starts the activity, which reports back through a ResultReceiver once its root layout is
 * in PresentationContext; hiding finishes it. The root layout outlives the activities, so the
 * listener is told it was created only once.
 */
class ServiceWindowActivityWrapper extends PresentationWrapper {
    private final int displayIndex;
    private boolean initialized;
    private boolean starting;
    private boolean created;

    ServiceWindowActivityWrapper(Service service, PresentationListener listener, float designWidth, boolean needVirtualDisplay, int displayIndex) {
        super(service, listener, designWidth, needVirtualDisplay);
        this.displayIndex = displayIndex;
    }

    @Override
    public void requestInitialize() {
        initialized = true;
        requestShowPresentation();
    }

    @Override
    public void requestShowPresentation() {
        if (!initialized || starting || isShown()) {
            return;
        }
        starting = true;
        Intent intent = ServiceWindowActivity.createIntent(getContext(), new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                starting = false;
                ViewGroup rootView = PresentationContext.rootView;
                if (!initialized) {
                    // destroyed while the activity was starting
                    finishActivity();
                    return;
                }
                if (!created) {
                    created = true;
                    getListener().onPresentationCreated(rootView);
                }
                getListener().onPresentationShown(rootView);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().startActivity(intent, ActivityOptions.makeBasic().setLaunchDisplayId(displayIndex).toBundle());
        } else {
            getContext().startActivity(intent);
        }
    }

    @Override
    public void requestDismissPresentation() {
        if (isShown()) {
            finishActivity();
            getListener().onPresentationHidden(PresentationContext.rootView);
        }
    }

    @Override
    public void requestDestroy() {
        requestDismissPresentation();
        initialized = false;
    }

    @Override
    public boolean isShown() {
        return PresentationContext.activity != null && !PresentationContext.activity.isFinishing();
    }

    /**
     * The root layout leaves the finished activity, so the next one can take it as its content.
     */
    private void finishActivity() {
        ServiceWindowActivity activity = PresentationContext.activity;
        PresentationContext.activity = null;
        ViewGroup rootView = PresentationContext.rootView;
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void presentationShown() {
    }

    @Override
    public void presentationHidden() {
    }
}
