/*
 * Describes a camera preview frame as an AshmemObject tagged "Camera" with four children: a frame
 * counter, a byte buffer and the width and height of the last image. The buffer's capacity is
 * fixed at construction from the maximum size, and update and clear write all four children
 * together.
 */
package com.brinorix.android.camera_entity;

import android.os.Build;

import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.ashmem_entity.object.ByteObject;
import com.brinorix.android.ashmem_entity.object.IntObject;

public class PreviewObject extends AshmemObject {

    private final int maxWidth;
    private final int maxHeight;
    private final IntObject frame;
    private final IntObject width;
    private final IntObject height;
    private final ByteObject nv21;

    /**
     * These are public and mutable, and getNormalWidth and getNormalHeight overwrite them on every
     * run, so they hold the result of the last call rather than these starting values.
     */
    public static int MAX_WIDTH = 1920;
    public static int MAX_HEIGHT = 1080;

    public PreviewObject(String dataId) {
        this(dataId, getNormalWidth(), getNormalHeight());
    }

    public PreviewObject(String dataId, int maxWidth, int maxHeight) {
        super(dataId, "Camera");
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        frame = new IntObject("frame");
        width = new IntObject("width");
        height = new IntObject("height");
        // Capacity is maxWidth*maxHeight*3/2 bytes and is fixed here, e.g. 1920x1080 gives
        // 3,110,400 and 4000x3000 gives 18,000,000.
        nv21 = new ByteObject("nv21", maxWidth * maxHeight * 3 / 2);
        addChild(frame);
        addChild(nv21);
        addChild(width);
        addChild(height);
    }

    public static int getNormalWidth() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//安卓12
            MAX_WIDTH = 4000;
        } else {
            MAX_WIDTH = 1920;
        }
        return MAX_WIDTH;
    }

    public static int getNormalHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//安卓12
            MAX_HEIGHT = 3000;
        } else {
            MAX_HEIGHT = 1080;
        }
        return MAX_HEIGHT;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public IntObject getFrame() {
        return frame;
    }

    public ByteObject getNv21() {
        return nv21;
    }

    public IntObject getWidth() {
        return width;
    }

    public IntObject getHeight() {
        return height;
    }

    public void clear() {
        // The cleared state is a frame value of -1 with both sizes 0, and the buffer is updated
        // with null.
        frame.update(-1);
        nv21.update(null);
        width.update(0);
        height.update(0);
    }

    public void update(byte[] bytes, int width, int height) {
        // A null array is ignored entirely, so the counter and sizes keep their old values;
        // otherwise the counter is advanced before the data and sizes are written.
        if (bytes != null) {
            frame.increment();
            nv21.update(bytes);
            this.width.update(width);
            this.height.update(height);
        }
    }

}
