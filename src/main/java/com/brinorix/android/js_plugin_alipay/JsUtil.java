/*
 * Helpers that build guarded JavaScript assignment scripts and run them through a JsExecutor,
 * discarding the result. The WebView overloads wrap the view in a WebViewJsExecutor and delegate
 * to the JsExecutor overloads. A property is assigned only if its target exists and the property
 * is still undefined, so repeated attaches leave an earlier value in place.
 */
package com.brinorix.android.js_plugin_alipay;

import com.brinorix.android.web_view.WebView;

class JsUtil {
	public static void addObjectToTargetOnlyOnce(WebView webview, String target, String objectName, String objectValue) {
		addObjectToTargetOnlyOnce(new WebViewJsExecutor(webview), target, objectName, objectValue);
	}

	public static void addObjectToWindowOnlyOnce(WebView webview, String objectName, String objectValue) {
		addObjectToTargetOnlyOnce(webview, "window", objectName, objectValue);
	}

	public static void runJs(WebView webView, String js) {
		runJs(new WebViewJsExecutor(webView), js);
	}

	/**
	 * Example: target "window", name "uexAliPay", value "{}" yields a script that runs
	 * window.uexAliPay={} only when window exists and uexAliPay is undefined. objectValue is
	 * spliced in as raw JavaScript, not quoted.
	 */
	public static void addObjectToTargetOnlyOnce(JsExecutor webview, String target, String objectName, String objectValue) {
		if (webview == null) return;
		if (objectValue == null) return;
		if (objectName == null) return;

		String js = "if((typeof " + target + " != 'undefined') \n &&" +
				" (typeof " + target + "." + objectName + " === 'undefined')) \n{  \n  " + target + "." + objectName + "=" + objectValue + "; \n} \n";

		runJs(webview, js);
	}

	public static void addObjectToWindowOnlyOnce(JsExecutor webview, String objectName, String objectValue) {
		addObjectToTargetOnlyOnce(webview, "window", objectName, objectValue);
	}

	/**
	 * A null executor, a null script or an empty script returns without running anything. The
	 * evaluation result is ignored by the empty callback.
	 */
	public static void runJs(JsExecutor executor, String js) {
		if (executor == null) return;
		if (js == null) return;
		if (js.length() <= 0) return;

		executor.executeJs(js, new JsExecuteCallback() {
			@Override
			public void onResult(String result) {

			}
		});
	}
}
