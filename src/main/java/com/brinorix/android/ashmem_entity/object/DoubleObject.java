package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;

/**
 * An 8-byte double, big-endian.
 */
public class DoubleObject extends DataObject {
    private double data;

    public DoubleObject(String tag) {
        super(tag, "double", 8);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        data = ByteBuffer.wrap(buffer).getDouble(start);
    }

    @Override
    protected int write(byte[] buffer, int start) {
        ByteBuffer.wrap(buffer).putDouble(start, data);
        return 8;
    }

    public void update(double data) {
        this.data = data;
    }

    public double getData() {
        return data;
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
