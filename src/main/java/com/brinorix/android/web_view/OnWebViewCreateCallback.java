/*
 * Called once a WebView exists, with both its wrapper and view.
 */
package com.brinorix.android.web_view;

public interface OnWebViewCreateCallback {
    void onCreated(WebViewWrapper webViewWrapper, WebView webView);
}
