/*
 * Holds the outcome of one preview step: a success flag and a message. When the four-argument
 * constructor is used, it also holds a CameraXType and a CameraFrame. With the two-argument
 * constructor the type and frame stay null, so readers should check isSuccess before using them.
 */
package com.brinorix.android.camerax.preview;

import com.brinorix.android.camera_client.CameraFrame;

public class CameraXModel {
    private boolean success;
    private String message;

    private CameraXType cameraXType;
    private CameraFrame cameraFrame;

    public CameraXModel(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public CameraXModel(boolean success, String message, CameraXType cameraXType, CameraFrame cameraFrame) {
        this.success = success;
        this.message = message;
        this.cameraXType = cameraXType;
        this.cameraFrame = cameraFrame;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CameraXType getCameraXType() {
        return cameraXType;
    }

    public CameraFrame getCameraFrame() {
        return cameraFrame;
    }
}
