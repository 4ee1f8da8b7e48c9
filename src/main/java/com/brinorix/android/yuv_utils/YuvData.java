package com.brinorix.android.yuv_utils;

/**
 * A YUV 4:2:0 frame buffer (NV21 or I420) of width*height*3/2 bytes.
 */
public class YuvData {
   private final byte[] data;

   public YuvData(int width, int height) {
      data = new byte[width * height * 3 / 2];
   }

   public byte[] getData() {
      return data;
   }
}
