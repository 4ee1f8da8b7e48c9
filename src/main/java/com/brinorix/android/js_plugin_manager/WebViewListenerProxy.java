/*
 * Web view listener for mini apps that forwards most events to the plugin manager singleton.
 * Native calls arrive in two ways. A navigation to a URL with the bridge scheme is consumed and
 * never loaded. A prompt whose message starts with that scheme is answered through its prompt
 * result. The manager is notified before a page loads and is handed the web view when a page
 * commits visibly. Error and page-finished events are ignored.
 */
package com.brinorix.android.js_plugin_manager;

import android.net.Uri;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppWebViewListener;
import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebResourceResponse;
import com.brinorix.android.web_view.WebView;

class WebViewListenerProxy extends MiniAppWebViewListener {
    /**
     * The string-URL variant never intercepts; bridge URLs are recognised only by the
     * request-based overload.
     */
    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp, WebView webView, String url) {
        return false;
    }

    @Override
    public void beforeLoad(MiniApp miniApp, WebView webView) {

        JsPluginManager.getInstance().beforeLoad(miniApp, webView);
    }

    @Override
    public void afterLoad(MiniApp miniApp, WebView webView) {
    }


    @Override
    public void onPageFinished(MiniApp miniApp, WebView webView, String url) {
    }

    @Override
    public void onPageCommitVisible(MiniApp miniApp, WebView webView, String url) {

        // The web view is handed to the manager each time a page commits visibly, which can happen
        // more than once for the same web view.
        JsPluginManager.getInstance().attachWebView(miniApp, webView);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(MiniApp miniApp, WebView webView, WebResourceRequest request) {
        // Returning null lets every request load normally.
        return null;
    }

    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp, WebView webView, WebResourceRequest request) {

        // A null request, URL or scheme falls back to normal loading.
        if (request == null) {
            return false;
        }

        Uri url = request.getUrl();

        if (url == null || url.getScheme() == null) {
            return false;
        }

        // The scheme comparison is exact and case-sensitive. A match is routed as a native call,
        // and returning true stops the web view from navigating to it.
        if (url.getScheme().contentEquals("yftechapp")) {
            JsPluginManager.getInstance().onCallNative(miniApp, webView, url.toString());
            return true;
        }

        return false;
    }

    @Override
    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {

        return JsPluginManager.getInstance().onJsAlert(miniApp, webView, url, message, result);
    }

    @Override
    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {

        return JsPluginManager.getInstance().onJsConfirm(miniApp, webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue,
                              JsPromptResult result) {

        // Only prompt messages that start with the bridge scheme are native calls, and the prompt
        // result travels with them so the reply can confirm the prompt synchronously. Every other
        // prompt goes to the manager's ordinary prompt handling.
        if (message != null && message.startsWith("yftechapp://")) {
            JsPluginManager.getInstance().onCallNative(miniApp, webView, message, result);
            return true;
        }

        return JsPluginManager.getInstance().onJsPrompt(miniApp, webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(MiniApp miniApp, WebView webView, FileChooserCallback filePathCallback,
                                     FileChooserParams fileChooserParams) {

        return JsPluginManager.getInstance().onShowFileChooser(miniApp, webView, filePathCallback, fileChooserParams);
    }


    @Override
    public void onDownloadStart(MiniApp miniApp, WebView webView, DownloadRequest request) {

        JsPluginManager.getInstance().onDownloadStart(miniApp, webView, request);
    }
}
