/*
 * Runs a script and hands its string result to the given callback.
 */
package com.brinorix.android.js_plugin_wechat;

interface JsExecutor {
    void executeJs(String script, JsExecuteCallback callback);
}
