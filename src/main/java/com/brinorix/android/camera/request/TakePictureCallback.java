package com.brinorix.android.camera.request;

import android.graphics.Bitmap;

/**
 * Receives a still picture as its JPEG bytes and as a Bitmap decoded from them (null when they do
 * not decode).
 */
public interface TakePictureCallback {
    void onPictureTaken(byte[] jpeg, Bitmap bitmap);
}
