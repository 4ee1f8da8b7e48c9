/*
 * Adapts a WebView to JsExecutor, running scripts through evaluateJavascript and passing the
 * resulting string to the caller's callback.
 */
package com.brinorix.android.js_plugin_wechat;

import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

class WebViewJsExecutor implements JsExecutor {

    private WebView webView;

    public WebViewJsExecutor(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void executeJs(String script, JsExecuteCallback callback) {
        // With a null webView nothing runs, and the callback is never invoked.
        if (webView != null) {
            webView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(String value) {
                    // The callback must be non-null, because it is called here without a check.
                    callback.onResult(value);
                }
            });
        }
    }
}
