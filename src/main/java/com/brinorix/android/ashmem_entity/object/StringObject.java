/*
 * Carries a String through a shared buffer as UTF-8 bytes, with the byte count published through
 * an IntObject child. update() encodes once into a ByteBuffer, cutting at a character boundary
 * when the result exceeds maxLength, and publishes the kept byte count. write() copies those
 * bytes, and read() decodes the published number of bytes at the given offset.
 */
package com.brinorix.android.ashmem_entity.object;

import com.brinorix.android.ashmem_entity.DataObject;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class StringObject extends DataObject {
    private static final int DEFAULT_STRING_LENGTH = 256;
    private final Charset charset;

    private String data;
    private ByteBuffer writeBuffer;
    private final IntObject length = new IntObject("length");
    private final int maxLength;

    public StringObject(String tag) {
        this(tag, DEFAULT_STRING_LENGTH);
    }

    public StringObject(String tag, int maxLength) {
        super(tag, "string", maxLength);
        this.maxLength = maxLength;
        addChild(length);
        // UTF-8 is used for both encoding and decoding.
        charset = Charset.forName("UTF-8");
    }

    @Override
    protected void read(byte[] buffer, int start) {
        int length = this.length.getData();
        try {
            // A range outside the buffer throws, and the exception is swallowed, so the previous
            // string is kept.
            this.data = new String(buffer, start, length, charset);
        } catch (Exception ignore) {
        }
    }

    public void update(String data) {
        this.data = data;
        if (this.data != null) {
            // The encoded buffer's backing array can be longer than its limit; only the bytes up
            // to the limit are ever copied.
            writeBuffer = charset.encode(this.data);
            if (writeBuffer.limit() > maxLength) {
                // Cut at a UTF-8 character boundary that fits the allotted capacity.
                int end = maxLength;
                byte[] bytes = writeBuffer.array();
                // bytes[end] is the first byte past the cut, and a byte matching 10xxxxxx
                // continues a character; e.g. maxLength 4 with "abc€" (61 62 63 E2 82 AC) steps
                // back from index 4 to 3, keeping "abc".
                while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
                    end--;
                }
                // data still holds the full string, so the local value can be longer than what
                // readers decode.
                writeBuffer.limit(end);
            }
            length.update(writeBuffer.limit());
        } else {
            writeBuffer = null;
            length.update(0);
        }
    }

    @Override
    protected int write(byte[] buffer, int start) {
        if (writeBuffer != null) {
            System.arraycopy(writeBuffer.array(), 0, buffer, start, writeBuffer.limit());
            return writeBuffer.limit();
        } else {
            return 0;
        }
    }

    public String getData() {
        return data;
    }

    public int getLength() {
        return length.getData();
    }

    @Override
    protected long getExtraOccupy() {
        long dynamicOccupy = 0L;
        if (data != null) {
            // Measured with the platform default charset, not the UTF-8 buffer.
            dynamicOccupy += data.getBytes().length;
        }
        return dynamicOccupy;
    }
}
