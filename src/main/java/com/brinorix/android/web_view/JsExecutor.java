/*
 * Runs a JavaScript string, then passes its result to the callback.
 */
package com.brinorix.android.web_view;

interface JsExecutor {
    void executeJs(String js, JsExecuteCallback callback);
}
