package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;

/**
 * An 8-byte long, big-endian.
 */
public class LongObject extends DataObject {
    private long data;

    public LongObject(String tag) {
        super(tag, "long", 8);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        data = ByteBuffer.wrap(buffer).getLong(start);
    }

    @Override
    protected int write(byte[] buffer, int start) {
        ByteBuffer.wrap(buffer).putLong(start, data);
        return 8;
    }

    public void update(long data) {
        this.data = data;
    }

    public long getData() {
        return data;
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
