package com.brinorix.android.camera.util;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Follows the display's rotation and the device's orientation (both 0, 90, 180 or 270 degrees, in
 * the display's sense, so that they are equal while the display follows the device) and reports
 * them whenever one of them changes, and once on enable.
 */
public abstract class DisplayOrientationDetector {
    private final OrientationEventListener listener;
    private Display display;
    private int displayOrientation;
    private int deviceOrientation;

    public DisplayOrientationDetector(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                // The nearest quarter turn, counted the way the display's rotation is: a device
                // turned with its left side up (sensor 90) stands as a display rotated 270.
                int device = (360 - ((orientation + 45) / 90 * 90) % 360) % 360;
                int rotation = degrees(display.getRotation());
                if (device != deviceOrientation || rotation != displayOrientation) {
                    dispatch(rotation, device);
                }
            }
        };
    }

    public void enable(Display display) {
        this.display = display;
        int rotation = degrees(display.getRotation());
        dispatch(rotation, rotation);
        listener.enable();
    }

    public void disable() {
        listener.disable();
        display = null;
    }

    private void dispatch(int displayOrientation, int deviceOrientation) {
        this.displayOrientation = displayOrientation;
        this.deviceOrientation = deviceOrientation;
        onDisplayOrDeviceOrientationChanged(displayOrientation, deviceOrientation);
    }

    private static int degrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public abstract void onDisplayOrDeviceOrientationChanged(int displayOrientation, int deviceOrientation);
}
