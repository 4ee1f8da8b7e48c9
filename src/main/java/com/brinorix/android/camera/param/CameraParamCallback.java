package com.brinorix.android.camera.param;

/**
 * Told how the camera settings screen ended.
 */
public interface CameraParamCallback {
    /**
     * The settings were confirmed and saved
     */
    void onConfirm(CameraParam cameraParam);

    /**
     * The screen was left without saving
     */
    void onCancel();
}
