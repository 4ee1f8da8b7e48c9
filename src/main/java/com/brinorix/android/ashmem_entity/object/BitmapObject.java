/*
 * Carries an Android Bitmap through a shared buffer as one data node, with its width, height and
 * byte length published through three IntObject children. update() stores the bitmap and publishes
 * its dimensions, or zeros when it is null or too large for the capacity. write() copies the
 * pixels into the buffer at the given offset. read() rebuilds or reuses a local bitmap from the
 * published dimensions and copies the bytes back into it. One ByteBuffer is reused by both
 * directions and reallocated only when the published length changes.
 */
package com.brinorix.android.ashmem_entity.object;

import android.graphics.Bitmap;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;

public class BitmapObject extends DataObject {
    private Bitmap data;
    private ByteBuffer readWriteBuffer;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;

    private final IntObject width = new IntObject("width");
    private final IntObject height = new IntObject("height");
    private final IntObject length = new IntObject("length");

    public BitmapObject(String tag) {
        // Defaults to 1280 x 720, which gives a capacity of 1280 * 720 * 4 = 3,686,400 bytes.
        this(tag, 1280, 720);
    }

    public BitmapObject(String tag, int maxWidth, int maxHeight) {
        // Reserves four bytes per pixel, matching the default ARGB_8888 config; e.g. 640 x 480
        // gives 1,228,800 bytes.
        this(tag, maxWidth * maxHeight * 4);
    }

    public BitmapObject(String tag, int capacity) {
        super(tag, "bitmap", capacity);
        addChild(width);
        addChild(height);
        addChild(length);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        int width = this.width.getData();
        int height = this.height.getData();
        int length = this.length.getData();
        // Zero dimensions are what update() publishes for a null or oversized bitmap, so the
        // current local bitmap is kept unchanged.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Rejects a length that runs past the end of the buffer, and a length smaller than one
        // byte per pixel; the product is taken in long so large dimensions cannot wrap.
        if (length < 0 || start < 0 || length > buffer.length - start
                || (long) width * (long) height > length) {
            return;
        }
        // The bitmap is reused when its size matches and is otherwise created with getConfig(), so
        // the reader's config must match the writer's.
        if (data == null || data.getWidth() != width || data.getHeight() != height) {
            data = Bitmap.createBitmap(width, height, getConfig());
        }
        // E.g. a 100 x 100 image published with length 20,000 (two bytes per pixel) passes the
        // check above, but an ARGB_8888 bitmap needs 40,000 bytes, so nothing is copied.
        if (data.getByteCount() > length) {
            return;
        }
        // Sized exactly to the published length so that copyPixelsFromBuffer reads only this
        // node's bytes.
        if (readWriteBuffer == null || readWriteBuffer.array().length != length) {
            readWriteBuffer = ByteBuffer.allocate(length);
        }
        System.arraycopy(buffer, start, readWriteBuffer.array(), 0, length);
        data.copyPixelsFromBuffer(readWriteBuffer);
        // Resets the position to 0; otherwise the next copy would start where this one ended.
        readWriteBuffer.clear();
    }

    @Override
    protected int write(byte[] buffer, int start) {
        // A bitmap larger than the allotted capacity is not copied; update() published 0x0 for it.
        if (data == null || data.getByteCount() > getSelfCapacity()) {
            return 0;
        }
        int length = this.length.getData();
        // The length child holds the byte count that update() published for this bitmap.
        if (readWriteBuffer == null || readWriteBuffer.array().length != length) {
            readWriteBuffer = ByteBuffer.allocate(length);
        }
        data.copyPixelsToBuffer(readWriteBuffer);
        System.arraycopy(readWriteBuffer.array(), 0, buffer, start, length);
        readWriteBuffer.clear();
        // Returns the number of pixel bytes placed at start.
        return data.getByteCount();
    }

    public void setConfig(Bitmap.Config config) {
        // A null config is ignored and the previous one is kept.
        if (config != null) {
            this.config = config;
        }
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    @Override
    protected long getExtraOccupy() {
        long dynamicOccupy = 0L;
        if (data != null) {
            dynamicOccupy += data.getByteCount();
        }
        if (readWriteBuffer != null) {
            dynamicOccupy += readWriteBuffer.capacity();
        }
        return dynamicOccupy;
    }

    /**
     * Passing null, or a bitmap larger than the capacity, publishes zero dimensions and length, so
     * readers skip the body.
     */
    public void update(Bitmap data) {
        this.data = data;
        if (this.data == null || this.data.getByteCount() > getSelfCapacity()) {
            width.update(0);
            height.update(0);
            length.update(0);
        } else {
            width.update(this.data.getWidth());
            height.update(this.data.getHeight());
            length.update(this.data.getByteCount());
        }
    }

    public Bitmap getData() {
        return data;
    }

    public int getWidth() {
        return width.getData();
    }

    public int getHeight() {
        return height.getData();
    }

    public int getLength() {
        return length.getData();
    }
}
