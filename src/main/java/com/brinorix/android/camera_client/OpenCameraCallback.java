/*
 * Result of opening a camera: device name on success, error text on failure.
 */
package com.brinorix.android.camera_client;

public interface OpenCameraCallback {
    void onSucceed(String webCamDeviceName);
    void onFailed(String error);
}
