/*
 * Receives platform WebViewClient callbacks and forwards them to the library-level client of the
 * owning WebkitWebView. Platform requests, responses and errors are converted with the copy
 * helpers on the way. Each callback first resolves the weakly held wrapper, then that wrapper's
 * client. If either is missing, value-returning callbacks fall back to the platform default
 * through super, and notification callbacks do nothing. A value-returning callback short-circuits
 * only when the client takes the event, by returning true or a non-null response.
 */
package com.brinorix.android.web_view_webkit;

import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * 系统WebViewClient代理
 */
class WebkitWebViewClientProxy extends WebViewClient {

    /**
     * Weak so that the platform view, which holds this proxy, does not keep the wrapper reachable;
     * get() returns null once the wrapper is collected.
     */
    private final WeakReference<WebkitWebView> proxyWebView;

    public WebkitWebViewClientProxy(WebkitWebView proxyWebView) {
        this.proxyWebView = new WeakReference<>(proxyWebView);
    }

    /**
     * Older string-only variant: if the client returns true, the load is cancelled; otherwise
     * super decides, and by default it returns false, so the WebView loads the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                if (client.shouldOverrideUrlLoading(proxyWebView, url)) {
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // A null request skips the client and goes straight to the default.
        if (request != null) {
            WebkitWebView proxyWebView = getProxyWebView();
            if (proxyWebView != null) {
                com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
                if (client != null) {
                    if (client.shouldOverrideUrlLoading(proxyWebView, WebkitResourceRequest.copy(request))) {
                        return true;
                    }
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                // The bare URL is wrapped into a library request for the client; a non-null answer
                // is converted back into a platform response and served instead of the network.
                com.brinorix.android.web_view.WebResourceResponse response = 
                        client.shouldInterceptRequest(proxyWebView, WebkitResourceRequest.copy(url));
                if (response != null) {
                    return WebkitResourceResponse.copy(response);
                }
            }
        }
        // No client answer means null from super, so the WebView fetches the resource normally.
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                com.brinorix.android.web_view.WebResourceResponse response =
                        client.shouldInterceptRequest(proxyWebView, WebkitResourceRequest.copy(request));
                if (response != null) {
                    return WebkitResourceResponse.copy(response);
                }
            }
        }
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                // super is not called; the event is only forwarded.
                client.onPageFinished(proxyWebView, url);
            }
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                client.onPageCommitVisible(proxyWebView, url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        WebkitWebView proxyWebView = getProxyWebView();
        if (proxyWebView != null) {
            com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
            if (client != null) {
                client.onReceivedError(proxyWebView, errorCode, description, failingUrl);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures reach the client; a failing image, script or iframe load is
        // dropped here.
        if (request != null && request.isForMainFrame()) {
            WebkitWebView proxyWebView = getProxyWebView();
            if (proxyWebView != null) {
                com.brinorix.android.web_view.WebViewClient client = proxyWebView.getClient();
                if (client != null) {
                    client.onReceivedError(proxyWebView, WebkitResourceRequest.copy(request), WebkitResourceError.copy(error));
                }
            }
        }
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // Only logs the hit; super then applies the platform's default Safe Browsing handling.
        System.out.println("onSafeBrowsingHit request:" + request
                + ",threatType:" + threatType
                + ",callback:" + callback);
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    /**
     * May return null; every caller checks before use.
     */
    private WebkitWebView getProxyWebView() {
        return proxyWebView.get();
    }
}
