package com.brinorix.android.camera.state_machine;

/**
 * The steps the camera state machine runs on a transition; CameraWrapper does them and reports
 * their outcome back as events.
 */
public interface CameraStateMachineAction {
    void doCheckPermission();

    void doRequestPermission();

    void doOpenCamera();

    void doSetErrorCallback();

    void doSetParameters();

    void doModifyPreviewUi();

    void doRequestPreviewUi();

    void doSetPreviewUi();

    void doStartWaitingForPreviewData();

    void doStopWaitingForPreviewData();

    void doReopenWithDelay();

    void doCancelReopen();

    void doStartPreview();

    void doTakePicture();

    void doNotifyCallbackCameraOpened();

    void doResetRequestPreviewUiDelay();

    void doIncreaseRequestPreviewUiDelay();

    void doCheckIfPreviewUiReady();

    void doStopPreview();

    void doReleaseCamera();
}
