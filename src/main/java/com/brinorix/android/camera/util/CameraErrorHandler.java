package com.brinorix.android.camera.util;

/**
 * Where a camera's errors (device error callback, USB camera plugged or unplugged) are reported;
 * each one is handed to the wrapper's error handling.
 */
public class CameraErrorHandler {
    private final Runnable onError;

    public CameraErrorHandler(Runnable onError) {
        this.onError = onError;
    }

    public void handleError() {
        onError.run();
    }
}
