/*
 * Holds the process-wide DeviceConfig: a value passed to setDeviceConfig wins, otherwise the first
 * getDeviceConfig call asks DeviceConfigFactory and caches the result. Its init and destroy hooks
 * do nothing.
 */
package com.brinorix.android.camera_device_config;

import android.content.Context;

import com.brinorix.android.camera_device_config.devices.DeviceConfigFactory;

public class CameraDeviceConfig extends InitializableObject {
    private static CameraDeviceConfig instance;
    private DeviceConfig deviceConfig;

    public static CameraDeviceConfig getInstance() {
        if (instance == null) {
            instance = new CameraDeviceConfig();
        }
        return instance;
    }

    public void setDeviceConfig( DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public DeviceConfig getDeviceConfig() {
        // Passing null to setDeviceConfig makes the next call consult the factory again.
        if (deviceConfig == null) {
            this.deviceConfig = DeviceConfigFactory.getInstance().getDeviceConfig();
        }
        return deviceConfig;
    }

    @Override
    protected void doInitialWork( Context context) {

    }

    @Override
    protected void doDestroyWork( Context context) {

    }
}
