package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Number JSON value, printed as the number's own text. Two numbers are equal when their text or
 * their double value is, so 1 read back from a parcel still equals the Integer 1.
 */
public class NumberJsonPrimitive extends JsonPrimitive<Number> {

    public static final NumberJsonPrimitive Empty = new NumberJsonPrimitive(0);

    public NumberJsonPrimitive(Number value) {
        super(value);
    }

    protected NumberJsonPrimitive(Parcel in) {
        // Written as text, so any Number kind comes back with its digits intact.
        this(new LazilyParsedNumber(in.readString()));
    }

    public static final Parcelable.Creator<NumberJsonPrimitive> CREATOR = new Parcelable.Creator<NumberJsonPrimitive>() {
        @Override
        public NumberJsonPrimitive createFromParcel(Parcel in) {
            return new NumberJsonPrimitive(in);
        }

        @Override
        public NumberJsonPrimitive[] newArray(int size) {
            return new NumberJsonPrimitive[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Number that = ((NumberJsonPrimitive) o).value;
        return value.toString().equals(that.toString()) || value.doubleValue() == that.doubleValue();
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value.doubleValue());
    }

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return true;
    }

    @Override
    public boolean isBool() {
        return false;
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

    @Override
    protected String toString(boolean isFormatted, int level) {
        return value.toString();
    }

    @Override
    public NumberJsonPrimitive deepCopy() {
        return new NumberJsonPrimitive(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value.toString());
    }
}
