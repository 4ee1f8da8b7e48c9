/*
 * Receives the Bitmap CameraAppMainPiece converts from the last preview frame.
 */
package com.brinorix.android.camera_client.take_picture;

import android.graphics.Bitmap;

public interface TakePictureCallback {
    void onPictureTaken(Bitmap bitmap);
}
