/*
 * Converts NV21 frames to a Bitmap; isMatch reports whether a processor fits a given frame size.
 */
package com.brinorix.android.yuv_utils;

import android.graphics.Bitmap;

public interface Nv21ToBitmapProcessor {
   boolean isMatch(int width, int height);

   void process(byte[] inputData);

   Bitmap getOutput();

   void destroy();
}
