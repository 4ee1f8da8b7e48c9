/*
 * Chooses a DeviceConfig from the prefix of Build.SERIAL, testing prefixes top to bottom and
 * returning the first match, with DefaultCameraConfig for any other serial. Every call builds a
 * new config object; CameraDeviceConfig keeps the first one it receives. The initialization hooks
 * do nothing.
 */
package com.brinorix.android.camera_device_config.devices;

import android.content.Context;
import android.os.Build;

import com.brinorix.android.camera_device_config.DeviceConfig;
import com.brinorix.android.camera_device_config.InitializableObject;

public final  class DeviceConfigFactory extends InitializableObject {
    private static DeviceConfigFactory instance;

    public static DeviceConfigFactory getInstance() {
        if (instance == null) {
            instance = new DeviceConfigFactory();
        }
        return instance;
    }

    public   DeviceConfig getDeviceConfig() {
        // No listed prefix begins another, so at most one branch can match and order only matters
        // if an overlapping prefix is added.
        if (Build.SERIAL.startsWith("G01GC168")) {
            return new GC168CameraConfig();
        } else if (Build.SERIAL.startsWith("G01GC103")) {
            return new GC103CameraConfig();
        } else if (Build.SERIAL.startsWith("G03P915")||Build.SERIAL.startsWith("G3P915")) {
            return new P915CameraConfig();
        } else if (Build.SERIAL.startsWith("G3P21")) {
            return new P21CameraConfig();
        } else if (Build.SERIAL.startsWith("G03P22")) {
            return new P22CameraConfig();
        } else if (Build.SERIAL.startsWith("G03F7122")) {
            return new F7122CameraConfig();
        } else if (Build.SERIAL.startsWith("G3F4E")) {
            return new F4ECameraConfig();
        }else if (Build.SERIAL.startsWith("G03F638D")) {
            return new F638DCameraConfig();
        }else if (Build.SERIAL.startsWith("G03P15")||Build.SERIAL.startsWith("G3P15")) {
            return new P15CameraConfig();
        }else if (Build.SERIAL.startsWith("G06YDC236")) {
            return new YDC236CameraConfig();
        } else {
            return new DefaultCameraConfig();
        }
    }

    @Override
    protected void doInitialWork( Context context) {

    }

    @Override
    protected void doDestroyWork( Context context) {

    }

}
