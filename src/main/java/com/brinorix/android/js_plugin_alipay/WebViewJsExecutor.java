/*
 * Adapts a WebView to JsExecutor by calling evaluateJavascript and passing the returned value to
 * the callback. With a null WebView, nothing runs and the callback is never invoked.
 */
package com.brinorix.android.js_plugin_alipay;

import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

class WebViewJsExecutor implements JsExecutor {

	private WebView webView;

	public WebViewJsExecutor(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void executeJs(String js, JsExecuteCallback callback) {
		if (webView != null) {
			webView.evaluateJavascript(js, new ValueCallback() {
				@Override
				public void onReceiveValue(String value) {
					callback.onResult(value);
				}
			});
		}
	}
}
