package com.brinorix.android.camera.util;

/**
 * A width and height in pixels; 0x0 means no size.
 */
public class CameraSize {
    public final int width;
    public final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
