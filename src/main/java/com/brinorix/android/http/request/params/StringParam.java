/*
 * Wraps a string as a request parameter. The text form is the string itself, unchanged, and the
 * JSON form is a string primitive.
 */
package com.brinorix.android.http.request.params;

import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.StringJsonPrimitive;

public class StringParam extends Param{
    private final String value;

    public StringParam(String value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return value;
    }

    @Override
    public JsonElement toJsonElement() {
        return new StringJsonPrimitive(value);
    }
}
