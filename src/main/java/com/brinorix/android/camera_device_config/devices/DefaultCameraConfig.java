/*
 * Configuration DeviceConfigFactory falls back to when no serial prefix matches: IR camera "1",
 * RGB camera "0", orientation 0 and no flip for either; GC103 and GC168 return the same values.
 */
package com.brinorix.android.camera_device_config.devices;

import com.brinorix.android.camera_device_config.DeviceConfig;

public class DefaultCameraConfig implements DeviceConfig{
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
