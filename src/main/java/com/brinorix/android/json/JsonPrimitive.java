package com.brinorix.android.json;

abstract public class JsonPrimitive<T> extends JsonElement {
    /**
     * Protected and non-final, so subclasses may read or replace the wrapped value directly.
     */
    protected T value;

    public JsonPrimitive(T v) {
        this.value = v;
    }

    /**
     * Get the value of this JSON element.
     *
     * @return the value of this JSON element.
     */
    public T getValue() {
        return this.value;
    }
}
