/*
 * Forwards every web view callback to a replaceable MiniAppWebViewListener, starting with a no-op
 * stub so callbacks work before any listener is set. Most methods pass their arguments through
 * unchanged and return the delegate's result. The one exception is request interception, where the
 * mini app is asked first and the delegate is consulted only when the mini app returns null.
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

public class WebViewListenerProxy extends MiniAppWebViewListener {
    /**
     * Never null, because it starts as the stub and setListener refuses null.
     */
    private MiniAppWebViewListener listener = new StubWebViewListener();

    public void setListener(MiniAppWebViewListener listener) {
        // Passing null keeps the current listener instead of resetting to the stub, so a listener
        // cannot be cleared back to the default this way.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void beforeLoad(MiniApp miniApp,WebView webView) {
        listener.beforeLoad(miniApp,webView);
    }

    @Override
    public void afterLoad(MiniApp miniApp,WebView webView) {
        listener.afterLoad(miniApp,webView);
    }

    @Override
    public void onPageFinished(MiniApp miniApp, WebView webView, String url) {
        listener.onPageFinished(miniApp,webView, url);
    }

    @Override
    public void onPageCommitVisible(MiniApp miniApp, WebView webView, String url) {
        listener.onPageCommitVisible(miniApp,webView, url);
    }

    @Override
    public void onReceivedError(MiniApp miniApp,WebView webView, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(miniApp,webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        listener.onReceivedError(miniApp, webView, webResourceRequest, webResourceError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp, WebView webView, String url) {
        // The delegate's boolean is returned unchanged; with the stub it is false.
        return listener.shouldOverrideUrlLoading(miniApp, webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp,WebView webView, WebResourceRequest webResourceRequest) {
        return listener.shouldOverrideUrlLoading(miniApp,webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(MiniApp miniApp, WebView webView, WebResourceRequest webResourceRequest) {
        // The mini app's own response takes priority, so a custom listener never sees a request
        // that the mini app already answers.
        WebResourceResponse response = miniApp.shouldInterceptRequest(webView, webResourceRequest);
        if (response != null) {
            return response;
        }
        // With the stub as delegate this returns null, so the caller receives no response from
        // either source.
        return listener.shouldInterceptRequest(miniApp, webView, webResourceRequest);
    }

    @Override
    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult jsResult) {
        return listener.onJsAlert(miniApp, webView, url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return listener.onJsPrompt(miniApp, webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult jsResult) {
        return listener.onJsConfirm(miniApp, webView, url, message, jsResult);
    }

    @Override
    public boolean onShowFileChooser(MiniApp miniApp, WebView webView, FileChooserCallback fileChooserCallback, FileChooserParams fileChooserParams) {
        return listener.onShowFileChooser(miniApp, webView, fileChooserCallback, fileChooserParams);
    }

    @Override
    public void onDownloadStart(MiniApp miniApp, WebView view, DownloadRequest downloadRequest) {
        // Download requests go only to the delegate; the mini app is not consulted here the way it
        // is for interception.
        listener.onDownloadStart(miniApp,view,downloadRequest);
    }
}
