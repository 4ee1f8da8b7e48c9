package com.brinorix.android.js_plugin;

/**
 * Receives the result of a script run through a JsEvaluator.
 */
public interface JsEvaluateCallback {
    void onResult(String value);
}
