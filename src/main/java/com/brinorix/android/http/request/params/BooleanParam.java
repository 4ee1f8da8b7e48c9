/*
 * Wraps a boolean as a request parameter. Its text form is "true" or "false", and its JSON form is
 * a boolean primitive.
 */
package com.brinorix.android.http.request.params;

import com.brinorix.android.json.BooleanJsonPrimitive;
import com.brinorix.android.json.JsonElement;

public class BooleanParam extends Param{
    private final boolean value;

    public BooleanParam(boolean value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return String.valueOf(value);
    }

    @Override
    public JsonElement toJsonElement() {
        return new BooleanJsonPrimitive(value);
    }
}
