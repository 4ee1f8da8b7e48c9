/*
 * Abstraction for running a JavaScript string and reporting its result asynchronously.
 */
package com.brinorix.android.js_plugin_alipay;

interface JsExecutor {
	void executeJs(String js, JsExecuteCallback callback);
}
