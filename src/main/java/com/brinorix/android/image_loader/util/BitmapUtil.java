package com.brinorix.android.image_loader.util;

import android.graphics.Bitmap;

/**
 * 位图工具
 */
public class BitmapUtil {

    /**
     * A filtered copy of the bitmap at exactly width x height pixels (fractions dropped, at least
     * one pixel each way).
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }
}
