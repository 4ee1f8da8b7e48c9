/*
 * Receives the string result that a JsExecutor got from running a script.
 */
package com.brinorix.android.js_plugin_wechat;

interface JsExecuteCallback {
    void onResult(String result);
}
