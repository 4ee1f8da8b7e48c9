/*
 * Forwards every WebViewClient callback to one delegate client and returns the delegate's answer
 * unchanged. This lets a WebView hand out a single client object while the real handler is swapped
 * later. The delegate starts as a StubWebViewClient, and setClient replaces it only when given a
 * non-null argument, so the forwarding methods call it without a null check.
 */
package com.brinorix.android.web_view;

/**
 * web客户端代理。
 */
public class WebViewClientProxy extends WebViewClient {
    /**
     * web客户端。
     */
    private WebViewClient client;

    /**
     * 构造器。
     */
    public WebViewClientProxy() {
        // Installs a delegate before any setClient call, so callbacks that arrive first still have
        // a target.
        client = new StubWebViewClient();
    }

    /**
     * 获得web客户端。
     *
     * @return web客户端。
     */
    public WebViewClient getClient() {
        return client;
    }

    /**
     * 设置web客户端。
     *
     * @param client web客户端。
     */
    public void setClient(WebViewClient client) {
        // A null argument is ignored rather than stored, so the current delegate stays in place
        // and client never becomes null.
        if (client != null) {
            this.client = client;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        client.onPageFinished(webView, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        client.onPageCommitVisible(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webRequest, WebResourceError errorMessage) {
        client.onReceivedError(webView, webRequest, errorMessage);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
        return client.shouldOverrideUrlLoading(webView, webRequest);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return client.onJsAlert(webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return client.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return client.onJsConfirm(webView, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, FileChooserCallback callback, FileChooserParams params) {
        return client.onShowFileChooser(webView, callback, params);
    }

    @Override
    public void onDownloadStart(WebView webView, DownloadRequest downloadRequest) {
        client.onDownloadStart(webView, downloadRequest);
    }

    /**
     * Whatever response object the delegate builds, or null as the base WebViewClient returns,
     * goes back to the caller as is.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webRequest) {
        return client.shouldInterceptRequest(webView, webRequest);
    }

    /**
     * 获得扩展名。
     *
     * @param file 文件名。
     * @return 扩展名。
     */
    private String getExtension(String file) {
        // Takes everything from the last dot on, dot included: "page.html" gives ".html",
        // "a.tar.gz" gives ".gz", and a name with no dot gives "".
        int i = file.lastIndexOf(".");
        return i >= 0 ? file.substring(i) : "";
    }

    @Override
    public void onRequestPermission(PermissionRequest request) {
        // client is set in the constructor and setClient never stores null, so this check passes
        // on every call.
        if (client != null) {
            client.onRequestPermission(request);
        }
    }
}
