package com.brinorix.android.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：按比例缩小到给定宽高以内
 */
public class ImageLoader {

    /**
     * Decodes the image and shrinks it, keeping its aspect ratio, to fit within width x height.
     * An image that already fits keeps its size. Data that is no image gives null.
     */
    public static Bitmap compress(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Decodes at the largest power-of-two reduction that still leaves the image no smaller
        // than the target, so the final scaling only shrinks.
        float scale = fitScale(options.outWidth, options.outHeight, width, height);
        int sampleSize = 1;
        while (sampleSize * 2 * scale <= 1) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : compress(bitmap, width, height);
    }

    /**
     * Shrinks the bitmap, keeping its aspect ratio, to fit within width x height. A bitmap that
     * already fits is returned as it is.
     */
    public static Bitmap compress(Bitmap bitmap, int width, int height) {
        float scale = fitScale(bitmap.getWidth(), bitmap.getHeight(), width, height);
        if (scale >= 1) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static float fitScale(int srcWidth, int srcHeight, int width, int height) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return 1;
        }
        return Math.min(1f, Math.min((float) width / srcWidth, (float) height / srcHeight));
    }
}
