/*
 * Runs a script in the given web view and passes the script's result value to the supplied
 * callback.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

public class WebViewJsExecutor implements JsExecutor {

    private WebView webView;

    public WebViewJsExecutor(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void executeJs(final String js, final JsExecuteCallback callback) {

        // When there is no web view the callback is never invoked, so callers must not wait on it
        // in that case.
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
