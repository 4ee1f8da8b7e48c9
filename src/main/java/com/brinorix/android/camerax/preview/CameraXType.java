/*
 * Lists the two kinds carried in a CameraXModel's cameraXType field.
 */
package com.brinorix.android.camerax.preview;

public enum CameraXType {
    AndroidCamera,
    CameraService,
}
