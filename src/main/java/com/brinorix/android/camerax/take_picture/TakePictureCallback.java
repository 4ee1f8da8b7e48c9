/*
 * Extends the base picture callback with a method that receives both the picture bytes and a
 * Bitmap.
 */
package com.brinorix.android.camerax.take_picture;

import android.graphics.Bitmap;

public interface TakePictureCallback extends com.brinorix.android.camera.request.TakePictureCallback {
    void onPictureTaken(byte[] bytes, Bitmap bitmap);
}
