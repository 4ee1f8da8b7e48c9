package com.brinorix.android.presentation_util;

/**
 * Steps of a presentation on a hardware display, directly or through a virtual display drawn on a
 * holder presentation. Each step reports its outcome as an event.
 */
interface ActivityPresentationAction {
    void doFindHardwareDisplay();

    void doCreateVirtualDisplayHolderPresentation();

    void doDestroyVirtualDisplayHolderPresentation();

    void doCreateVirtualDisplay();

    void doCreatePresentationFromVirtualDisplay();

    void doCreatePresentationFromHardwareDisplay();

    void doShowPresentation();

    void doHidePresentation();

    void doNotifyCallbackPresentationCreated();

    void doNotifyCallbackFailed();

    void doDismissPresentation();

    void doDestroyPresentation();

    void doDestroy();
}
