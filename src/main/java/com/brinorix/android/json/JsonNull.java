/*
 * Represents JSON null as one shared element. The private constructor means Instance is the only
 * object, and deepCopy and the parcel Creator both hand back that same object. It prints as the
 * text null. Every type test but isNull answers false, so the as* conversions in JsonElement fall
 * through to their Empty defaults.
 */
package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class that represents null values in a element.
 *
 * @see JsonElement
 */
public class JsonNull extends JsonElement {
    public static JsonElement Instance = new JsonNull();

    private JsonNull() {

    }

    @Override
    public JsonElement deepCopy() {
        return Instance;
    }

    @Override
    public boolean equals(Object obj) {
        // A Java null argument and any JsonNull both count as equal to this element.
        return obj == null || obj instanceof JsonNull || super.equals(obj);
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isBool() {
        return false;
    }

    @Override
    protected String toString(boolean isFormatted, int level) {
        return "null";
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    @Override
    public boolean isObject() {
        return false;
    }

    @Override
    public boolean isString() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one placeholder byte so that the Creator has something to read. createFromParcel
        // reads this byte and throws it away.
        dest.writeByte((byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JsonNull> CREATOR = new Parcelable.Creator<JsonNull>() {
        @Override
        public JsonNull createFromParcel(Parcel source) {
            source.readByte();
            // The cast is needed because Instance is declared as JsonElement.
            return (JsonNull) JsonNull.Instance;
        }

        @Override
        public JsonNull[] newArray(int size) {
            return new JsonNull[size];
        }
    };
}
