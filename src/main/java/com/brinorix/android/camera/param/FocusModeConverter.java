package com.brinorix.android.camera.param;

import android.hardware.Camera;

/**
 * FocusMode to the Camera.Parameters focus mode string; null when no mode is set.
 */
public final class FocusModeConverter {
    private FocusModeConverter() {
    }

    public static String convert(FocusMode focusMode) {
        if (focusMode == null) {
            return null;
        }
        switch (focusMode) {
            case CONTINUOUS_VIDEO:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            default:
                return null;
        }
    }
}
