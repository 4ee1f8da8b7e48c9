package com.brinorix.android.camera.param;

/**
 * How a preview fills its view. camera_client.CameraScale, with the same constants, is this one
 * under another name: the camera service client and camerax use this one.
 */
public enum CameraScale {
    /**
     * Fills the view, cutting off what lies outside it, and keeps the aspect ratio
     */
    CENTER_CROP,
    /**
     * Shows the whole frame inside the view, with blank sides where the aspect ratios differ
     */
    FIT_CENTER
}
