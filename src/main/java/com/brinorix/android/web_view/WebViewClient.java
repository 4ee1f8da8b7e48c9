package com.brinorix.android.web_view;

/**
 * Web视图客户端，用于统一x5的WebViewClient和Webkit WebViewClient的接口；处理各种通知和请求事件。
 */
public abstract class WebViewClient {

    /**
     * 监听页面加载完成。
     *
     * @param webView 当前web视图。
     * @param url     页面URL。
     */
    public void onPageFinished(WebView webView, String url) {
    }

    /**
     * 监听页面首次绘制完成。
     *
     * @param webView 当前web视图。
     * @param url     页面URL。
     */
    public void onPageCommitVisible(WebView webView, String url) {
    }

    /**
     * 报告加载错误。
     *
     * @param webView     当前web视图。
     * @param errorCode   错误代码。
     * @param description 错误描述。
     * @param failingUrl  不能被载入的url。
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    /**
     * 请求权限。
     *
     * @param request 请求。
     */
    public void onRequestPermission(PermissionRequest request) {
    }

    /**
     * 报告加载错误。
     *
     * @param webView      当前web视图。
     * @param webRequest   加载资源请求。
     * @param errorMessage 报错消息。
     */
    public void onReceivedError(WebView webView, WebResourceRequest webRequest, WebResourceError errorMessage) {
    }

    /**
     * 即将加载URL时通知。
     *
     * @param webView 当前web视图。
     * @param url     即将加载的URL。
     * @return 返回true拦截加载，否则false。
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every default in this class declines or ignores the event, so subclasses override only
        // the callbacks they need. Returning false lets the view load the URL itself.
        return false;
    }

    /**
     * 即将加载资源时通知。
     *
     * @param webView    当前web视图。
     * @param webRequest 加载资源请求。
     * @return 返回true拦截加载，否则false。
     */
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webRequest) {
        // Request-based overload with the same meaning. The default likewise does not intercept.
        return false;
    }

    /**
     * 监听页面中Alert提示框。
     *
     * @param webView 当前web视图。
     * @param url     当前页面的URL。
     * @param message 消息提示文本。
     * @param result  处理结果。
     * @return 返回true表示自行处理，否则false。
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Returning true means the client handles the dialog itself and is responsible for
        // completing result.
        return false;
    }

    /**
     * 监听页面中Prompt提示框。
     *
     * @param webView      当前web视图。
     * @param url          当前页面的URL。
     * @param message      消息提示文本。
     * @param defaultValue 提示的默认值。
     * @param result       处理结果。
     * @return 返回true表示自行处理，否则false。
     */
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // Same contract as onJsAlert. A client returning true completes result with its own value
        // or a cancel.
        return false;
    }

    /**
     * 监听页面中Confirm提示框。
     *
     * @param webView 当前web视图。
     * @param url     当前页面的URL。
     * @param message 消息提示文本。
     * @param result  处理结果。
     * @return 返回true表示自行处理，否则false。
     */
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    /**
     * 开始下载。
     *
     * @param webView         当前web视图。
     * @param downloadRequest 下载请求。
     */
    public void onDownloadStart(WebView webView, DownloadRequest downloadRequest) {
    }

    /**
     * 显示文件选择。
     *
     * @param webView  当前web视图。
     * @param callback 获取到的文件回调。
     * @param params   参数。
     * @return 返回是否接受了该操作。
     */
    public boolean onShowFileChooser(WebView webView, FileChooserCallback callback, FileChooserParams params) {
        // False means the chooser request was not accepted and callback is not expected to be
        // used.
        return false;
    }

    /**
     * Lets a client serve a resource itself. Returning null means no substitute, so the request
     * loads normally.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webRequest) {
        return null;
    }
}
