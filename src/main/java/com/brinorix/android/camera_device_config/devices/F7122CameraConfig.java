package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

/**
 * Values returned for serials starting "G03F7122": IR camera "1", RGB camera "0", both at
 * orientation 270 and flipped; it differs from the P-series configs only in orientation.
 */
class F7122CameraConfig implements DeviceConfig {
    @Override
    public String getIrCameraId() {
        return "1";
    }

    @Override
    public int getIrOrientation() {
        return 270;
    }

    @Override
    public String getRgbCameraId() {
        return "0";
    }

    @Override
    public int getRgbOrientation() {
        return 270;
    }

    @Override
    public boolean isIrCameraFlip() {
        return true;
    }

    @Override
    public boolean isRgbCameraFlip() {
        return true;
    }
}
