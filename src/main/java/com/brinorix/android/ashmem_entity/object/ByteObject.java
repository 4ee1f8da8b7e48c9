/*
 * Keeps a byte array of fixed capacity as a data node, registered under the type "string", with
 * its used length published through an IntObject child. update() copies input into the
 * preallocated array and publishes its length. write() copies that many bytes out, and read()
 * copies the published number of bytes back in. getData() hands out a trimmed copy.
 */
package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

public class ByteObject extends DataObject {
    private static final int DEFAULT_LENGTH = 1024;
    /**
     * Allocated once at maxLength; it is never resized, so maxLength is the hard limit for
     * update().
     */
    private final byte[] data;
    private final IntObject length = new IntObject("length");

    private byte[] getDataBuffer;

    public ByteObject(String tag) {
        this(tag, DEFAULT_LENGTH);
    }

    public ByteObject(String tag, int maxLength) {
        super(tag, "string", maxLength);
        data = new byte[maxLength];
        addChild(length);
    }

    @Override
    protected void read(byte[] buffer, int start) {
        int length = this.length.getData();
        // Skips a negative length, one larger than the local array, and one that would read past
        // the end of the source buffer.
        if (length < 0 || length > data.length || start < 0 || length > buffer.length - start) {
            return;
        }
        System.arraycopy(buffer, start, data, 0, length);
    }

    public void update(byte[] data) {
        // Null or oversized input publishes 0; the old bytes stay in the array but are no longer
        // written or returned.
        if (data != null && data.length <= this.data.length) {
            System.arraycopy(data, 0, this.data, 0, data.length);
            length.update(data.length);
        } else {
            length.update(0);
        }
    }

    @Override
    protected int write(byte[] buffer, int start) {
        if (data == null) {
            return 0;
        }
        System.arraycopy(data, 0, buffer, start, length.getData());
        return length.getData();
    }

    public byte[] getData() {
        // Clamped to 0..capacity; e.g. a published length of 2000 with a 1024-byte array yields
        // 1024.
        int length = Math.max(0, Math.min(getLength(), data.length));
        if (getDataBuffer == null || getDataBuffer.length != length) {
            // The same array is returned again while the length is unchanged, so a later call
            // overwrites what an earlier caller holds.
            getDataBuffer = new byte[length];
        }
        System.arraycopy(data, 0, getDataBuffer, 0, length);
        return getDataBuffer;
    }

    public int getLength() {
        return length.getData();
    }

    @Override
    protected long getExtraOccupy() {
        long dynamicOccupy = 0L;
        if (data != null) {
            dynamicOccupy += data.length;
        }
        // Four bytes for the length plus the full preallocated array.
        return 4L + dynamicOccupy;
    }
}
