/*
 * Holds the sizes of one YUV conversion job, along with the intermediate buffers and outputs the
 * job fills. It is created through Builder, usually copied from a YuvRequest. Each buffer and
 * output holder is allocated on its first get and then reused by later calls on the same instance.
 * The getResult methods return the crop outputs and crop size when crop is set, and the full
 * outputs and rotated size otherwise, so callers need not check the flag.
 */
package com.brinorix.android.yuv_utils;

import android.graphics.Bitmap;

public class ConvertData {

   /**
    * Source frame size before rotation. All three i420 buffers are sized from it.
    */
   private int width;
   private int height;
   private int rotation;
   /**
    * Frame size after rotation. It sizes the full bitmap and is the result size when there is no
    * crop.
    */
   private int rotateWidth;
   private int rotateHeight;
   private boolean crop;
   private int cropWidth;
   private int cropHeight;

   /**
    * Output holders, each created on first use: yuvData at width by height, bitmapData at the
    * rotated size, and the crop pair at the crop size.
    */
   private YuvData yuvData;

   private BitmapData bitmapData;
   private YuvData cropYuvData;
   private BitmapData cropBitmapData;
   /**
    * 临时转换中间数据i420一帧
    */
   private byte[] i420_one;
   /**
    * 临时裁剪转换中间数据i420一帧
    */
   private byte[] crop_i420_one;
   /**
    * 临时转换中间数据i420一帧（第二份）
    */
   private byte[] i420_two;

   private ConvertData() {

   }

   public static Builder create() {
      return new Builder();
   }

   public int getHeight() {
      return height;
   }

   public int getWidth() {
      return width;
   }

   public byte[] getNv21() {
      return getYuvData().getData();
   }

   public byte[] getCropNv21() {
      return getCropYuvData().getData();
   }

   public Bitmap getBitmap() {
      return getBitmapData().getBitmap();
   }

   public byte[] getI420_one() {
      if (i420_one == null) {
         // An i420 frame is a full-size Y plane plus quarter-size U and V planes, 1.5 bytes per
         // pixel: 640x480 gives 307200 + 153600 = 460800 bytes.
         i420_one = new byte[width * height * 3 / 2];
      }
      return i420_one;
   }

   public boolean isCrop() {
      return crop;
   }

   public byte[] getCrop_i420_one() {
      if (crop_i420_one == null) {
         // Sized from the source width and height, the same as the other two i420 buffers.
         crop_i420_one = new byte[width * height * 3 / 2];
      }
      return crop_i420_one;
   }

   public byte[] getI420_two() {
      if (i420_two == null) {
         i420_two = new byte[width * height * 3 / 2];
      }
      return i420_two;
   }

   public YuvData getYuvData() {
      if (yuvData == null) {
         // NV21 holder at the unrotated source size; getNv21 returns its bytes.
         yuvData = new YuvData(width, height);
      }
      return yuvData;
   }

   public BitmapData getBitmapData() {
      if (bitmapData == null) {
         // Sized by rotateWidth and rotateHeight, so a 90 or 270 degree job gets the swapped
         // dimensions here.
         bitmapData = new BitmapData(rotateWidth, rotateHeight);
      }
      return bitmapData;
   }

   public int getCropWidth() {
      return cropWidth;
   }

   public int getCropHeight() {
      return cropHeight;
   }

   public YuvData getCropYuvData() {
      if (cropYuvData == null) {
         cropYuvData = new YuvData(cropWidth, cropHeight);
      }
      return cropYuvData;
   }

   public Bitmap getCropBitmap() {
      return getCropBitmapData().getBitmap();
   }

   public BitmapData getCropBitmapData() {
      if (cropBitmapData == null) {
         cropBitmapData = new BitmapData(cropWidth, cropHeight);
      }
      return cropBitmapData;
   }

   public int getRotateWidth() {
      return rotateWidth;
   }

   public int getRotateHeight() {
      return rotateHeight;
   }

   public int getRotation() {
      return rotation;
   }

   /**
    * 获取结果图像
    */
   public Bitmap getResultBitmap() {
      // Each result accessor branches on the crop flag fixed at build time.
      if (isCrop()) {
         return getCropBitmap();
      } else {
         return getBitmap();
      }
   }

   /**
    * 获取结果nv21
    */
   public byte[] getResultNv21() {
      if (isCrop()) {
         return getCropNv21();
      } else {
         return getNv21();
      }
   }

   /**
    * 获取结果宽度
    */
   public int getResultWidth() {
      if (isCrop()) {
         return getCropWidth();
      } else {
         return getRotateWidth();
      }
   }

   /**
    * 获取结果高度
    */
   public int getResultHeight() {
      if (isCrop()) {
         return getCropHeight();
      } else {
         return getRotateHeight();
      }
   }

   public static final class Builder {
      private int width;
      private int height;
      private int rotation;
      private int rotateWidth;
      private int rotateHeight;
      private boolean crop;
      private int cropWidth;
      private int cropHeight;

      private Builder() {
      }

      public Builder width(int width) {
         this.width = width;
         return this;
      }

      public Builder height(int height) {
         this.height = height;
         return this;
      }

      public Builder rotation(int rotation) {
         this.rotation = rotation;
         return this;
      }

      public Builder rotateWidth(int rotateWidth) {
         this.rotateWidth = rotateWidth;
         return this;
      }

      public Builder rotateHeight(int rotateHeight) {
         this.rotateHeight = rotateHeight;
         return this;
      }

      public Builder crop(boolean crop) {
         this.crop = crop;
         return this;
      }

      public Builder cropWidth(int cropWidth) {
         this.cropWidth = cropWidth;
         return this;
      }

      public Builder cropHeight(int cropHeight) {
         this.cropHeight = cropHeight;
         return this;
      }

      /**
       * Copies every size field from the request, including its rotated size and already clamped
       * crop size. The request's data, flip and crop offsets are not copied.
       */
      public Builder request(YuvRequest request) {
         width(request.getWidth());
         height(request.getHeight());
         rotation(request.getRotation());
         rotateWidth(request.getRotateWidth());
         rotateHeight(request.getRotateHeight());
         crop(request.isCrop());
         cropWidth(request.getCropWidth());
         cropHeight(request.getCropHeight());
         return this;
      }

      /**
       * Fields are copied one by one and the builder keeps no reference to the result. Building
       * again gives a separate instance with its own lazily made buffers.
       */
      public ConvertData build() {
         ConvertData convertData = new ConvertData();
         convertData.height = this.height;
         convertData.rotation = this.rotation;
         convertData.rotateWidth = this.rotateWidth;
         convertData.rotateHeight = this.rotateHeight;
         convertData.crop = this.crop;
         convertData.cropWidth = this.cropWidth;
         convertData.cropHeight = this.cropHeight;
         convertData.width = this.width;
         return convertData;
      }
   }
}
