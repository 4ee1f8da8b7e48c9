package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;

/**
 * A 4-byte int, big-endian.
 */
public class IntObject extends DataObject {
    private int data;

    public IntObject(String tag) {
        super(tag, "int", 4);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        data = ByteBuffer.wrap(buffer).getInt(start);
    }

    @Override
    protected int write(byte[] buffer, int start) {
        ByteBuffer.wrap(buffer).putInt(start, data);
        return 4;
    }

    public void update(int data) {
        this.data = data;
    }

    /**
     * Adds one, e.g. a frame counter that readers compare to see a new frame.
     */
    public void increment() {
        this.data++;
    }

    public int getData() {
        return data;
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
