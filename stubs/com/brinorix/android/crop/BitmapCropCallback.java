package com.brinorix.android.crop;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the outside crop library's result callback (a uCrop-style image cropper that no
 * registry here serves); see GestureCropImageView.
 */
public interface BitmapCropCallback {
    void onBitmapCropped(Bitmap bitmap, Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
