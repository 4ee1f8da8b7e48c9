package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

/**
 * One byte: 1 true, 0 false.
 */
public class BoolObject extends DataObject {
    private boolean data;

    public BoolObject(String tag) {
        super(tag, "bool", 1);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        data = buffer[start] != 0;
    }

    @Override
    protected int write(byte[] buffer, int start) {
        buffer[start] = (byte) (data ? 1 : 0);
        return 1;
    }

    public void update(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }

    @Override
    protected long getExtraOccupy() {
        return 0;
    }
}
