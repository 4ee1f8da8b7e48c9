package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

/**
 * Values returned for serials starting "G3F4E": IR camera "2" and RGB camera "1", both at
 * orientation 270 and flipped; the only shown config whose ids differ from "1" and "0".
 */
class F4ECameraConfig implements DeviceConfig {
    @Override
    public String getIrCameraId() {
        return "2";
    }

    @Override
    public int getIrOrientation() {
        return 270;
    }

    @Override
    public String getRgbCameraId() {
        return "1";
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
