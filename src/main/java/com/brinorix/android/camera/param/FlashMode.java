package com.brinorix.android.camera.param;

/**
 * Flash modes of Camera.Parameters ("red-eye", "torch", "on", "auto", "off").
 */
public enum FlashMode {
    RedEye,
    Torch,
    On,
    Auto,
    Off
}
