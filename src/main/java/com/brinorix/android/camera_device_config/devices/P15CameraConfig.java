package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

/**
 * Values returned for serials starting "G03P15" or "G3P15": IR camera "1", RGB camera "0",
 * orientation 0 and both flipped, identical to F638D, P21, P22 and P915.
 */
class P15CameraConfig implements DeviceConfig {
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
        return true;
    }

    @Override
    public boolean isRgbCameraFlip() {
        return true;
    }
}
