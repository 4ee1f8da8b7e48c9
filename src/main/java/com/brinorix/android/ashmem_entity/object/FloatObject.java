package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;

/**
 * A 4-byte float, big-endian.
 */
public class FloatObject extends DataObject {
    private float data;

    public FloatObject(String tag) {
        super(tag, "float", 4);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        data = ByteBuffer.wrap(buffer).getFloat(start);
    }

    @Override
    protected int write(byte[] buffer, int start) {
        ByteBuffer.wrap(buffer).putFloat(start, data);
        return 4;
    }

    public void update(float data) {
        this.data = data;
    }

    public float getData() {
        return data;
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
