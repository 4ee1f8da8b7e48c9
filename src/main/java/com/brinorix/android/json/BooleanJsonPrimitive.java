/*
 * Wraps a possibly null Boolean as a JSON primitive that reports itself only as a boolean, renders
 * as true, false or null, and crosses an Android Parcel as a single byte.
 */
package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BooleanJsonPrimitive extends JsonPrimitive<Boolean> {

    /**
     * Shared instance holding false, so every caller that reads it sees the same object.
     */
    public static final BooleanJsonPrimitive Empty;

    static {
        Empty = new BooleanJsonPrimitive(false);
    }

    public BooleanJsonPrimitive(Boolean value) {
        super(value);
    }

    public BooleanJsonPrimitive() {
        this(false);
    }

    /**
     * Reads the single byte written by writeToParcel: 1 becomes true and every other byte becomes
     * false, so a wrapped null comes back as false.
     */
    protected BooleanJsonPrimitive(Parcel in) {
        this(in.readByte() == (byte) 1);
    }

    public static final Parcelable.Creator<BooleanJsonPrimitive> CREATOR = new Parcelable.Creator<BooleanJsonPrimitive>() {
        @Override
        public BooleanJsonPrimitive createFromParcel(Parcel in) {
            return new BooleanJsonPrimitive(in);
        }

        @Override
        public BooleanJsonPrimitive[] newArray(int size) {
            return new BooleanJsonPrimitive[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass holding the same Boolean is never equal to this
        // one.
        if (o == null || getClass() != o.getClass()) return false;
        BooleanJsonPrimitive that = (BooleanJsonPrimitive) o;
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    @Override
    public boolean isBool() {
        return true;
    }

    @Override
    public boolean toBool(boolean defaultValue) {
        // A null value falls back to the caller's default; for example, toBool(true) on a null
        // wrapper gives true.
        return value != null ? value : defaultValue;
    }

    @Override
    protected String toString(boolean format, int level) {
        return value != null ? String.valueOf(value) : "null";
    }

    @Override
    public BooleanJsonPrimitive deepCopy() {
        return new BooleanJsonPrimitive(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and false both write 0, which is why the parcel constructor cannot restore a null.
        dest.writeByte((byte) (Boolean.TRUE.equals(value) ? 1 : 0));
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isObject() {
        return false;
    }
}
