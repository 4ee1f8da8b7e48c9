/*
 * Runs a script through the held WebView's evaluateJavascript and passes the result string to the
 * callback; with a null WebView, nothing runs and no callback fires.
 */
package com.brinorix.android.web_view;

class WebViewJsExecutor implements JsExecutor {
    private WebView webView;

    public WebViewJsExecutor(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void executeJs(String js, final JsExecuteCallback callback) {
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
