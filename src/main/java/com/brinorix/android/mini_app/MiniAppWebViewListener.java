/*
 * Callbacks a host implements to observe and steer one MiniApp's web view. Each method mirrors a
 * WebViewClient callback with the MiniApp added as the first argument. MiniAppWebViewClient passes
 * events to a proxy that is given an instance of this class.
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

public abstract class MiniAppWebViewListener
{
    public abstract void beforeLoad (MiniApp miniApp, WebView webView);

    public abstract void afterLoad (MiniApp miniApp, WebView webView);

    public abstract void onPageFinished (MiniApp miniApp, WebView webView, String pageUrl);

    public abstract void onPageCommitVisible (MiniApp miniApp, WebView webView, String pageUrl);

    /**
     * The two error overloads mirror the code-and-text form and the request-and-error form; the
     * client forwards whichever one the web view raises.
     */
    public abstract void onReceivedError (MiniApp miniApp, WebView webView, int errorCode, String text, String pageUrl);

    public abstract void onReceivedError (MiniApp miniApp, WebView webView, WebResourceRequest request, WebResourceError error);

    /**
     * For this and the other boolean and response methods, the client returns the proxy's answer
     * to the web view in place of the base class's. Implementations therefore decide these
     * outcomes for as long as the MiniApp is alive.
     */
    public abstract boolean shouldOverrideUrlLoading (MiniApp miniApp, WebView webView, String url);

    public abstract boolean shouldOverrideUrlLoading (MiniApp miniApp, WebView webView, WebResourceRequest request);

    public abstract WebResourceResponse shouldInterceptRequest (MiniApp miniApp, WebView webView, WebResourceRequest request);

    public abstract boolean onJsAlert (MiniApp miniApp, WebView webView, String pageUrl, String message, JsResult result);

    public abstract boolean onJsPrompt (MiniApp miniApp, WebView webView, String pageUrl, String message, String defaultValue, JsPromptResult result);

    public abstract boolean onJsConfirm (MiniApp miniApp, WebView webView, String pageUrl, String message, JsResult result);

    public abstract boolean onShowFileChooser (MiniApp miniApp, WebView webView, FileChooserCallback filePathCallback, FileChooserParams fileChooserParams);

    public abstract void onDownloadStart (MiniApp miniApp, WebView webView, DownloadRequest request);

}
