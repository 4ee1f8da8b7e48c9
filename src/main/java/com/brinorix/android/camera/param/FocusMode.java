package com.brinorix.android.camera.param;

/**
 * Focus modes that a request may ask for; FocusModeConverter gives their Camera.Parameters names.
 */
public enum FocusMode {
    CONTINUOUS_VIDEO
}
