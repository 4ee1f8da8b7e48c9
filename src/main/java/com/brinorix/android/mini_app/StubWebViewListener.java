/*
 * Supplies a do-nothing MiniAppWebViewListener that serves as the default delegate, so the proxy
 * never has to check for a missing listener. Every void callback has an empty body, every boolean
 * callback returns false, and shouldInterceptRequest returns null.
 */
package com.brinorix.android.mini_app;

import com.brinorix.android.web_view.DownloadRequest;
import com.brinorix.android.web_view.FileChooserCallback;
import com.brinorix.android.web_view.FileChooserParams;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.JsResult;
import com.brinorix.android.web_view.WebResourceError;
import com.brinorix.android.web_view.WebResourceRequest;
import com.brinorix.android.web_view.WebResourceResponse;
import com.brinorix.android.web_view.WebView;

/**
 * Package-private, so it can be created only inside this package, where the proxy uses it until
 * setListener supplies another listener.
 */
class StubWebViewListener extends MiniAppWebViewListener{
    @Override
    public void beforeLoad(MiniApp miniApp, WebView view) {

    }

    @Override
    public void afterLoad(MiniApp miniApp,WebView view) {

    }

    @Override
    public void onPageFinished(MiniApp miniApp,WebView view, String url) {

    }

    @Override
    public void onPageCommitVisible(MiniApp miniApp,WebView view, String url) {

    }

    @Override
    public void onReceivedError(MiniApp miniApp,WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedError(MiniApp miniApp,WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp,WebView view, String url) {
        // Through the proxy, this false is the answer for URL overriding whenever no listener has
        // been set.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp,WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(MiniApp miniApp,WebView view, WebResourceRequest request) {
        // With this null, the proxy's interception result is null whenever the mini app has no
        // response of its own.
        return null;
    }

    @Override
    public boolean onJsAlert(MiniApp miniApp,WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(MiniApp miniApp,WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(MiniApp miniApp,WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onShowFileChooser(MiniApp miniApp,WebView webView, FileChooserCallback fileChooserCallback, FileChooserParams fileChooserParams) {
        // The file chooser callback is neither used nor stored here.
        return false;
    }

    @Override
    public void onDownloadStart(MiniApp miniApp, WebView view, DownloadRequest downloadRequest) {

    }
}
