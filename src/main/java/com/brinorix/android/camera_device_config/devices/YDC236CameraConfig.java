package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

/**
 * Values returned for serials starting "G06YDC236": IR camera "1" at orientation 270 without flip,
 * RGB camera "0" at orientation 90 with flip; the only shown config whose two cameras differ.
 */
class YDC236CameraConfig implements DeviceConfig {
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
        return 90;
    }

    @Override
    public boolean isIrCameraFlip() {
        return false;
    }

    @Override
    public boolean isRgbCameraFlip() {
        return true;
    }
}
