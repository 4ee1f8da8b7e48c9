package com.brinorix.android.presentation_util;

/**
 * Steps of a presentation on a virtual display drawn in an overlay SurfaceView.
 */
interface ServiceWindowPresentationAction {
    void doFindHardwareDisplay();

    void doCreateVirtualDisplayHolderSurfaceView();

    void doCreateVirtualDisplay();

    void doCreatePresentationFromVirtualDisplay();

    void doShowPresentation();

    void doHidePresentation();

    void doNotifyCallbackPresentationCreated();

    void doNotifyCallbackFailed();

    void doDismissPresentation();

    void doRequestPermission();

    void doDestroyPresentation();

    void doDestroy();
}
