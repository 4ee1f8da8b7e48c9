/*
 * Per-device camera ids, orientations and flip flags for the IR and RGB cameras.
 */
package com.brinorix.android.camera_device_config;

public interface DeviceConfig {
    String getIrCameraId();

    int getIrOrientation();

    String getRgbCameraId();

    int getRgbOrientation();

    boolean isIrCameraFlip();

    boolean isRgbCameraFlip( );
}
