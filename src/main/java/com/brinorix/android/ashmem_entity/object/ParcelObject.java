/*
 * Moves a Parcelable through a shared buffer by marshalling it into a Parcel and copying the raw
 * bytes, with the byte count published through an IntObject child. On the reading side the object
 * is rebuilt by unmarshalling and calling the data class's Parcel-taking constructor. That
 * constructor is found only when the object is built with a non-null sample instance, so a reader
 * must be created with one. Otherwise read() fails inside its try block, prints the error and
 * leaves data unchanged.
 */
package com.brinorix.android.ashmem_entity.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinorix.android.ashmem_entity.DataObject;
import com.brinorix.android.reflect_util.Clazz;
import com.brinorix.android.reflect_util.ConstructorWrapper;
import com.brinorix.android.reflect_util.Reflects;

public class ParcelObject<T extends Parcelable> extends DataObject {
    private static final int DEFAULT_LENGTH = 1024 * 4;
    /**
     * Obtained once, in the three-argument constructor, from the class of the sample data.
     */
    private ConstructorWrapper dataClassConstructor;

    private T data;
    private Clazz dataClass;
    private final IntObject length = new IntObject("length");

    private byte[] readDataBuffer;

    public ParcelObject(String tag) {
        this(tag, DEFAULT_LENGTH);
    }

    public ParcelObject(String tag, int maxLength) {
        this(tag, maxLength, null);
    }

    /**
     * The sample data is published immediately through update(), which also records its class for
     * the constructor lookup below.
     */
    public ParcelObject(String tag, int maxLength, T data) {
        super(tag, "parcel", maxLength);
        addChild(length);
        update(data);
        if (this.data != null) {
            try {
                // A lookup failure is only printed, leaving the constructor null, so every later
                // read() fails and keeps the previous data.
                dataClassConstructor = dataClass.getConstructor(Parcel.class);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @Override
    protected void read(byte[] buffer, int start) {
        int length = this.length.getData();
        // Skips a negative length or one that runs past the end of the source buffer.
        if (length < 0 || start < 0 || length > buffer.length - start) {
            return;
        }
        if (readDataBuffer == null || readDataBuffer.length != length) {
            readDataBuffer = new byte[length];
        }
        System.arraycopy(buffer, start, readDataBuffer, 0, length);
        try {
            Parcel parcel = Parcel.obtain();
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // the constructor reads fields.
            parcel.unmarshall(readDataBuffer, 0, length);
            parcel.setDataPosition(0);
            data = (T) dataClassConstructor.create(parcel);
            parcel.recycle();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void update(T data) {
        this.data = data;
        if (this.data != null) {
            // Records the runtime class of each new value through the reflection helper.
            dataClass = Reflects.getInstance().getClazz(this.data);
            // The length child is laid out, and written, before this object's bytes.
            Parcel parcel = Parcel.obtain();
            // Marshalled here only to measure the size; write() marshals again, so later changes
            // to the object are still captured.
            data.writeToParcel(parcel, 0);
            // A parcel larger than the allotted capacity publishes 0, as write() copies nothing.
            int size = parcel.marshall().length;
            length.update(size <= getSelfCapacity() ? size : 0);
            parcel.recycle();
        }
    }

    @Override
    protected int write(byte[] buffer, int start) {
        int code = 0;
        if (data != null) {
            // Each write serialises the current state of data from scratch.
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            byte[] dataBuffer = parcel.marshall();
            // Only a parcel that fits the allotted capacity is copied, so the next node's bytes
            // are not overwritten.
            if (dataBuffer.length <= getSelfCapacity()) {
                System.arraycopy(dataBuffer, 0, buffer, start, dataBuffer.length);
                code = dataBuffer.length;
            }
            parcel.recycle();
            // The length child was written before this body; this keeps it for the next write if
            // the value changed since update().
            length.update(code);
        }
        return code;
    }

    public T getData() {
        return data;
    }

    public int getLength() {
        return length.getData();
    }

    @Override
    protected long getExtraOccupy() {
        // Reports only the four bytes of the length; the marshalled bytes are not counted.
        return 4;
    }
}
