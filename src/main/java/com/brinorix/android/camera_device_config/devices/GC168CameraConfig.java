package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

/**
 * Values returned for serials starting "G01GC168": IR camera "1", RGB camera "0", orientation 0
 * and no flip for either, the same as DefaultCameraConfig and GC103CameraConfig.
 */
class GC168CameraConfig implements DeviceConfig {
    @Override
    public String getIrCameraId() {
        return "1";
    }

    @Override
    public int getIrOrientation() {
        return 0;
    }

    @Override
    public String getRgbCameraId() {
        return "0";
    }

    @Override
    public int getRgbOrientation() {
        return 0;
    }

    @Override
    public boolean isIrCameraFlip() {
        return false;
    }

    @Override
    public boolean isRgbCameraFlip() {
        return false;
    }
}
