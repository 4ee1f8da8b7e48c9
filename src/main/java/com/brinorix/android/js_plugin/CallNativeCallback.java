/*
 * Callback a native handler uses to send results back for a JavaScript call. Its overloads take a
 * map, a single typed key-value pair, or a whole JsonObject. Every overload without keepCallback
 * delegates to its abstract counterpart with keepCallback set to false, so subclasses implement
 * only the abstract forms.
 */
package com.brinorix.android.js_plugin;

import com.brinorix.android.json.JsonObject;

import java.util.Map;

public abstract class CallNativeCallback {

    /**
     * Callers that need keepCallback set to true must call the abstract overload directly.
     */
    public void onResult(Map<String, String> params) {
        onResult(params, false);
    }

    public abstract void onResult(Map<String, String> params, boolean keepCallback);

    public void onResult(String key, String value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, String value, boolean keepCallback);

    public void onResult(String key, boolean value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, boolean value, boolean keepCallback);

    public void onResult(String key, int value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, int value, boolean keepCallback);

    public void onResult(String key, double value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, double value, boolean keepCallback);

    public void onResult(String key, float value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, float value, boolean keepCallback);

    public void onResult(String key, JsonObject value) {
        onResult(key, value, false);
    }

    public abstract void onResult(String key, JsonObject value, boolean keepCallback);

    public void onResult(JsonObject value) {
        onResult(value, false);
    }

    public abstract void onResult(JsonObject value, boolean keepCallback);

    /**
     * This form has no shortcut overload; implementations decide what the third boolean means.
     */
    public abstract void onResult(JsonObject value, boolean keepCallback, boolean flag);

    /**
     * Declared alongside the result methods, so every implementation must supply cancel as well.
     */
    public abstract void cancel();
}
