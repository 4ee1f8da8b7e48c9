/*
 * Wraps a Number as a request parameter. Its text form is the number's toString, and its JSON form
 * is a number primitive.
 */
package com.brinorix.android.http.request.params;

import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.NumberJsonPrimitive;

public class NumberParam extends Param{
    private final Number value;

    public NumberParam(Number value) {
        this.value = value;
    }

    @Override
    public String asParam() {
        return value.toString();
    }

    @Override
    public JsonElement toJsonElement() {
        return new NumberJsonPrimitive(value);
    }
}
