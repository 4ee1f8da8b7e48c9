/*
 * Describes one NV21 frame and the crop, rotation and flip to apply to it, holding the pixels as a
 * ByteBuffer, a byte array or both. Builder.build normalizes the settings. A rotation other than
 * 0, 90, 180 or 270 becomes 0. The rotated width and height swap for 90 and 270. The crop
 * rectangle is clamped to the rotated frame, or set to the whole rotated frame when cropping is
 * off. YuvUtils reads these values for its native calls, and Nv21Response.Builder.request sizes
 * the output from the crop size.
 */
package com.brinorix.android.yuv_utils.nv21;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Nv21Request {
    //ByteBuffer的Data数据
    private ByteBuffer data;
    //Byte[]的数组
    private byte[] array;

    //NV21预览数据的宽
    private int width;
    //NV21预览数据的高
    private int height;

    //对YUV预览的旋转
    private int rotation;
    //旋转宽度
    private int rotateWidth;
    //旋转高度
    private int rotateHeight;
    //是否左右翻转
    private boolean flip;
    //是否裁剪
    private boolean crop;
    //裁剪的宽度
    private int cropWidth;
    //裁剪的高度
    private int cropHeight;
    //从左边开始的偏移
    private int cropLeft;
    //从上边开始的偏移
    private int cropTop;

    public ByteBuffer getData() {
        return data;
    }

    public byte[] getArray() {
        return array;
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

    /**
     * True only when cropping is on and the clamped region is smaller than the unrotated source in
     * some dimension. For example, a 640x480 frame rotated 90 with an uncut crop of 480x640 still
     * gives true, because 480 < 640.
     */
    public boolean needCrop() {
        return crop && (cropWidth < width || cropHeight < height);
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    /**
     * The direct buffer is allocated at width*height*3/2 on the first call and reused afterwards.
     * rewind moves the position to 0, so each copy overwrites from the start.
     */
    public void copyData(byte[] data) {
        if (data != null) {
            if (this.data == null) {
                this.data = ByteBuffer.allocateDirect(width * height * 3 / 2);
            }
            ((Buffer) this.data).rewind();
            this.data.put(data);
        }
    }

    public void copyArray(byte[] array) {
        if (array != null) {
            if (this.array == null) {
                this.array = new byte[width * height * 3 / 2];
            }
            // Only the shorter of the two lengths is copied. A longer input is truncated, and a
            // shorter one leaves bytes from the previous frame at the end of the array.
            System.arraycopy(array, 0, this.array, 0, Math.min(this.array.length, array.length));
        }
    }

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {
        //ByteBuffer的Data数据
        private ByteBuffer data;
        //Byte[]的数组
        private byte[] array;

        //NV21预览数据的宽
        private int width;
        //NV21预览数据的高
        private int height;

        //对YUV预览的旋转
        private int rotation;
        //旋转的宽度
        private int rotateWidth;
        //旋转的高度
        private int rotateHeight;
        //是否左右翻转
        private boolean flip;
        //是否裁剪
        private boolean crop;
        //裁剪的宽度
        private int cropWidth;
        //裁剪的高度
        private int cropHeight;
        //从左边开始的偏移
        private int cropLeft = -1;
        //从上边开始的偏移
        private int cropTop = -1;

        private Builder() {
        }

        public Builder data(ByteBuffer val) {
            data = val;
            return this;
        }

        public Builder array(byte[] val) {
            array = val;
            return this;
        }

        public Builder width(int val) {
            width = val;
            return this;
        }

        public Builder height(int val) {
            height = val;
            return this;
        }

        public Builder rotation(int val) {
            rotation = val;
            return this;
        }

        public Builder flip(boolean val) {
            flip = val;
            return this;
        }

        public Builder cropWidth(int val) {
            cropWidth = val;
            return this;
        }

        public Builder cropHeight(int val) {
            cropHeight = val;
            return this;
        }

        public Builder cropLeft(int val) {
            cropLeft = val;
            return this;
        }

        public Builder cropTop(int val) {
            cropTop = val;
            return this;
        }

        public Builder crop(boolean val) {
            crop = val;
            return this;
        }

        public Nv21Request build() {
            //验证数据
            if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
                // Any other angle falls back to no rotation, and the rotated size and the crop are
                // then computed for 0 degrees.
                rotation = 0;
            }

            if (rotation == 90 || rotation == 270) {
                rotateWidth = height;
                rotateHeight = width;
            } else {
                rotateWidth = width;
                rotateHeight = height;
            }

            if (crop) {
                //需要裁剪
                cropLeft = Math.max(0, cropLeft);
                // The offset is clamped so at least one column remains. For example, with
                // rotateWidth 480, a cropLeft of 600 becomes 479, and cropWidth is then limited to
                // 1.
                cropLeft = Math.min(cropLeft, rotateWidth - 1);

                cropTop = Math.max(0, cropTop);
                cropTop = Math.min(cropTop, rotateHeight - 1);

                // The crop size is trimmed to fit the far edge. For example, with rotateWidth 480,
                // cropLeft 100 and cropWidth 400, cropWidth becomes 380.
                cropWidth = Math.min(cropWidth, rotateWidth - cropLeft);
                cropHeight = Math.min(cropHeight, rotateHeight - cropTop);
            } else {
                //不需要裁剪
                cropLeft = 0;
                cropTop = 0;
                // With cropping off, the output covers the whole rotated frame.
                cropWidth = rotateWidth;
                cropHeight = rotateHeight;
            }

            Nv21Request request = new Nv21Request();
            request.data = data;
            request.array = array;
            request.height = height;
            request.rotation = rotation;
            request.rotateWidth = rotateWidth;
            request.rotateHeight = rotateHeight;
            request.crop = crop;
            request.flip = flip;
            request.cropWidth = cropWidth;
            request.cropHeight = cropHeight;
            request.width = width;
            request.cropLeft = cropLeft;
            request.cropTop = cropTop;
            return request;
        }
    }
}
