/*
 * Holds the output buffers that YuvUtils fills with the cropped and rotated NV21 result. The
 * ByteBuffer and the byte array are each allocated on the first call to their getter, at
 * width*height*3/2 bytes, and reused afterwards. The dimensions are set through the Builder,
 * usually from a request's crop size.
 */
package com.brinorix.android.yuv_utils.nv21;

import java.nio.ByteBuffer;

public class Nv21Response {
    //Byte[]的数组
    private byte[] array;

    //ByteBuffer的Data数据
    private ByteBuffer data;
    private int width, height;

    private Nv21Response() {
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

    /**
     * Allocated as a direct buffer, and only on first access, so a response used only through
     * getArray never creates it.
     */
    public ByteBuffer getData() {
        if (data == null) {
            data = ByteBuffer.allocateDirect(width * height * 3 / 2);
        }
        return data;
    }

    public byte[] getArray() {
        if (array == null) {
            array = new byte[width * height * 3 / 2];
        }
        return array;
    }

    public static final class Builder {
        private int width, height;

        private Builder() {
        }

        public Builder width(int val) {
            width = val;
            return this;
        }

        public Builder height(int val) {
            height = val;
            return this;
        }

        /**
         * Takes the request's crop width and height, which build has already derived from the
         * rotated size. A 640x480 frame at rotation 90 without crop therefore gives 480x640.
         */
        public Builder request(Nv21Request val) {
            return width(val.getCropWidth()).height(val.getCropHeight());
        }

        public Nv21Response build() {
            Nv21Response nv21Response = new Nv21Response();
            nv21Response.height = height;
            nv21Response.width = width;
            return nv21Response;
        }
    }
}
