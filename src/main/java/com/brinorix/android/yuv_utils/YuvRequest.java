/*
 * Describes one YUV frame conversion: source size, rotation, flip and an optional crop rectangle
 * in rotated coordinates. Builder.build normalizes the inputs before copying them in. It forces
 * rotation to one of four right angles, derives the rotated size, and clamps the crop so it stays
 * inside the rotated frame.
 */
package com.brinorix.android.yuv_utils;

public class YuvRequest {
   /**
    * yuv数据
    */
   private byte[] data;
   /**
    * 原始图像宽，未旋转宽度
    */
   private int width;
   /**
    * 原始图像高，未旋转高度
    */
   private int height;
   /**
    * 图像旋转角度
    */
   private int rotation;
   /**
    * 图像旋转后的宽度
    */
   private int rotateWidth;
   /**
    * 图像旋转后的高度
    */
   private int rotateHeight;
   /**
    * 图像是否翻转
    */
   private boolean flip;
   /**
    * 是否裁剪
    */
   private boolean crop;
   /**
    * 裁剪宽度
    */
   private int cropWidth;
   /**
    * 裁剪高度
    */
   private int cropHeight;
   /**
    * 裁剪左侧坐标
    */
   private int cropLeft;
   /**
    * 裁剪顶部坐标
    */
   private int cropTop;

   public byte[] getData() {
      if (data == null) {
         // With no supplied data, a zeroed buffer of 1.5 bytes per pixel is made to match a 4:2:0
         // frame: 1280x720 gives 1382400 bytes.
         data = new byte[width * height * 3 / 2];
      }
      return data;
   }

   public void copyData(byte[] data) {
      // Copies exactly getData().length bytes, so the source must be at least that long or
      // arraycopy throws. Any extra bytes are ignored.
      System.arraycopy(data, 0, getData(), 0, getData().length);
   }

   public int getWidth() {
      return width;
   }

   public int getHeight() {
      return height;
   }

   public int getRotation() {
      return rotation;
   }

   public int getRotateHeight() {
      return rotateHeight;
   }

   public int getRotateWidth() {
      return rotateWidth;
   }

   public boolean isFlip() {
      return flip;
   }

   public int getCropWidth() {
      return cropWidth;
   }

   public int getCropHeight() {
      return cropHeight;
   }

   public boolean isCrop() {
      return crop;
   }

   public boolean needCrop() {
      // True only if cropping is on and the crop is narrower than width or shorter than height.
      return isCrop() && (cropWidth < width || cropHeight < height);
   }

   public int getCropLeft() {
      return cropLeft;
   }

   public int getCropTop() {
      return cropTop;
   }

   public static Builder create() {
      return new Builder();
   }

   public static final class Builder {
      /**
       * yuv数据
       */
      private byte[] yuvData;
      /**
       * 原始图像宽，未旋转宽度
       */
      private int width;
      /**
       * 原始图像高，未旋转高度
       */
      private int height;
      /**
       * 图像旋转角度
       */
      private int rotation;
      /**
       * 图像旋转后的宽度
       */
      private int rotateWidth;
      /**
       * 图像旋转后的高度
       */
      private int rotateHeight;
      /**
       * 图像是否翻转
       */
      private boolean flip;
      /**
       * 是否裁剪
       */
      private boolean crop;
      /**
       * 裁剪宽度
       */
      private int cropWidth;
      /**
       * 裁剪高度
       */
      private int cropHeight;
      /**
       * 裁剪左侧坐标
       */
      private int cropLeft = -1;
      /**
       * 裁剪顶部坐标
       */
      private int cropTop = -1;

      private Builder() {
      }

      public Builder yuvData(byte[] yuvData) {
         this.yuvData = yuvData;
         return this;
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

      public Builder flip(boolean flip) {
         this.flip = flip;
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

      public Builder cropLeft(int cropLeft) {
         this.cropLeft = cropLeft;
         return this;
      }

      public Builder cropTop(int cropTop) {
         this.cropTop = cropTop;
         return this;
      }

      public Builder crop(boolean crop) {
         this.crop = crop;
         return this;
      }

      public YuvRequest build() {
         // Any angle other than 0, 90, 180 or 270, such as 45 or -90, falls back to 0.
         if (!(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270)) {
            rotation = 0;
         }
         // Quarter turns swap the axes: a 1280x720 source at 90 gives rotateWidth 720 and
         // rotateHeight 1280.
         if (rotation == 90 || rotation == 270) {
            rotateWidth = height;
            rotateHeight = width;
         } else {
            rotateWidth = width;
            rotateHeight = height;
         }
         if (crop) {
            // Offsets are clamped into the rotated frame. The -1 default becomes 0, so an unset
            // offset means the top-left corner.
            cropLeft = Math.max(0, cropLeft);
            cropLeft = Math.min(cropLeft, rotateWidth - 1);

            cropTop = Math.max(0, cropTop);
            cropTop = Math.min(cropTop, rotateHeight - 1);

            // Sizes are cut to fit from the offset: in a 720-wide frame, left 600 with width 300
            // gives width 120. They are only capped, so a zero or negative size passes through
            // unchanged.
            cropWidth = Math.min(cropWidth, rotateWidth - cropLeft);
            cropHeight = Math.min(cropHeight, rotateHeight - cropTop);
         } else {
            // Without crop, the rectangle is the whole rotated frame, overriding any crop values
            // that were given.
            cropLeft = 0;
            cropTop = 0;
            cropWidth = rotateWidth;
            cropHeight = rotateHeight;
         }

         YuvRequest request = new YuvRequest();
         // The supplied array is stored as is; when it is null, getData allocates one on first
         // use.
         request.data = this.yuvData;
         request.height = this.height;
         request.rotation = this.rotation;
         request.rotateWidth = this.rotateWidth;
         request.rotateHeight = this.rotateHeight;
         request.crop = this.crop;
         request.flip = this.flip;
         request.cropWidth = this.cropWidth;
         request.cropHeight = this.cropHeight;
         request.width = this.width;
         request.cropLeft = this.cropLeft;
         request.cropTop = this.cropTop;
         return request;
      }
   }
}
