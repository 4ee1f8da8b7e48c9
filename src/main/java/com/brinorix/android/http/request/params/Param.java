/*
 * Common base for parameter values, each of which gives a text form and a JSON element.
 */
package com.brinorix.android.http.request.params;

import com.brinorix.android.json.JsonElement;

public abstract class Param {
    public abstract String asParam();
    public abstract JsonElement toJsonElement();
}
