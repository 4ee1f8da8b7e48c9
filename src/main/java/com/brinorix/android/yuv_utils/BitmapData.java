package com.brinorix.android.yuv_utils;

import android.graphics.Bitmap;

/**
 * An ARGB_8888 bitmap of a fixed size, allocated on construction, that conversions fill.
 */
public class BitmapData {
   private final Bitmap bitmap;

   public BitmapData(int width, int height) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
   }

   public Bitmap getBitmap() {
      return bitmap;
   }
}
