/*
 * A JSON element that carries an Android Parcelable instead of a JSON value, and reports false
 * from each of the type checks overridden here. It prints as the quoted toString() of the value,
 * or as null when there is none. Equality and hashing follow the wrapped value. It crosses a
 * Parcel by writing the wrapped Parcelable, and CREATOR reads it back into a new element.
 */
package com.brinorix.android.json.extensions;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinorix.android.json.JsonElement;

import java.util.Objects;

public class ParcelableJsonElement extends JsonElement {
    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isObject() {
        return false;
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
    public boolean isString() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return false;
    }

    private final Parcelable value;

    public ParcelableJsonElement(Parcelable value) {
        this.value = value;
    }

    public ParcelableJsonElement() {
        this.value = null;
    }

    public Parcelable getValue() {
        return value;
    }

    @Override
    public JsonElement deepCopy() {
        // The copy wraps the same Parcelable reference, so only the wrapper is new.
        return new ParcelableJsonElement(value);
    }

    @Override
    protected String toString(boolean root, int indent) {
        if (null == value) {
            return "null";
        }
        // The root and indent arguments are ignored, so nesting does not change the output.
        return "\"" + value + "\"";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        ParcelableJsonElement that = (ParcelableJsonElement) o;
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(value, flags);
    }

    public static final Creator<ParcelableJsonElement> CREATOR = new Creator<ParcelableJsonElement>() {
        @Override
        public ParcelableJsonElement createFromParcel(Parcel source) {
            // The class loader of JsonElement must be able to load the concrete Parcelable class.
            // A null read back gives the same element as the no-argument constructor.
            return new ParcelableJsonElement(source.readParcelable(JsonElement.class.getClassLoader()));
        }

        @Override
        public ParcelableJsonElement[] newArray(int size) {
            return new ParcelableJsonElement[size];
        }
    };
}
