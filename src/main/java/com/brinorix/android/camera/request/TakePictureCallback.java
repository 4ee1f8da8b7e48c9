package com.brinorix.android.camera.request;

import android.graphics.Bitmap;

/**
 * Receives a still picture as its JPEG bytes and as a Bitmap decoded from them (null when they do
 * not decode). camerax's TakePictureCallback is this one; a picture with only a bitmap (the camera
 * service's take-picture screen) comes without bytes.
 */
public interface TakePictureCallback extends com.brinorix.android.camera_client.take_picture.TakePictureCallback {
    void onPictureTaken(byte[] jpeg, Bitmap bitmap);

    @Override
    default void onPictureTaken(Bitmap bitmap) {
        onPictureTaken(null, bitmap);
    }
}
