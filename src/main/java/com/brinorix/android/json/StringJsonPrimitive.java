package com.brinorix.android.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * String JSON value. toString gives the raw text without quotes or escapes: JsonObject and
 * JsonArray quote and escape it themselves, and getAsString callers expect the plain text.
 */
public class StringJsonPrimitive extends JsonPrimitive<String> {

    public static final StringJsonPrimitive Empty = new StringJsonPrimitive("");

    public StringJsonPrimitive(String value) {
        super(value);
    }

    protected StringJsonPrimitive(Parcel in) {
        this(in.readString());
    }

    public static final Parcelable.Creator<StringJsonPrimitive> CREATOR = new Parcelable.Creator<StringJsonPrimitive>() {
        @Override
        public StringJsonPrimitive createFromParcel(Parcel in) {
            return new StringJsonPrimitive(in);
        }

        @Override
        public StringJsonPrimitive[] newArray(int size) {
            return new StringJsonPrimitive[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(value, ((StringJsonPrimitive) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public boolean isNumber() {
        return false;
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
        return value != null ? value : "";
    }

    @Override
    public StringJsonPrimitive deepCopy() {
        return new StringJsonPrimitive(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
