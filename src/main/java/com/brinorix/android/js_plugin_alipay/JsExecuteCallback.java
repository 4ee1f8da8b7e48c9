/*
 * Callback interface that receives the string result of one JavaScript evaluation.
 */
package com.brinorix.android.js_plugin_alipay;

interface JsExecuteCallback {
	void onResult(String result);
}
