/*
 * Receives the string result of a script run through JsExecutor.
 */
package com.brinorix.android.web_view;

interface JsExecuteCallback {
    void onResult(String result);
}
