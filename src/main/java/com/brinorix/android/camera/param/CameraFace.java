package com.brinorix.android.camera.param;

/**
 * Which way a camera faces, as Camera.CameraInfo.facing tells it.
 */
public enum CameraFace {
    FACE_FRONT,
    FACE_REAR
}
