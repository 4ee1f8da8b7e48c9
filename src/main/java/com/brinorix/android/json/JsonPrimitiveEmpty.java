/*
 * A blank primitive that JsonElement.asPrimitive returns when an element is not a number, string
 * or boolean. It holds an empty string as its value, yet every type test answers false, isString
 * included. Like JsonNull it has one shared instance: deepCopy and the Creator return Instance.
 * Parceling writes one byte, which the Creator reads back and discards.
 */
package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonPrimitiveEmpty extends JsonPrimitive<String> {
    public final static JsonPrimitiveEmpty Instance = new JsonPrimitiveEmpty();

    private JsonPrimitiveEmpty() {
        // Passing an empty string here means getValue returns an empty string rather than null.
        super("");
    }

    @Override
    public JsonElement deepCopy() {
        return Instance;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isBool() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    protected String toString(boolean isFormatted, int level) {
        // Prints as empty text, not as the token null.
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) 0);
    }

    @Override
    public boolean equals(Object obj) {
        // A Java null, any JsonNull, and this instance itself (through Object.equals) all count as
        // equal.
        return obj == null || obj instanceof JsonNull || super.equals(obj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isObject() {
        return false;
    }

    public static final Parcelable.Creator<JsonPrimitiveEmpty> CREATOR = new Parcelable.Creator<JsonPrimitiveEmpty>() {
        @Override
        public JsonPrimitiveEmpty createFromParcel(Parcel source) {
            source.readByte();
            return JsonPrimitiveEmpty.Instance;
        }

        @Override
        public JsonPrimitiveEmpty[] newArray(int size) {
            return new JsonPrimitiveEmpty[size];
        }
    };
}
