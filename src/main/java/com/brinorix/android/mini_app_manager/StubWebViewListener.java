package com.brinorix.android.mini_app_manager;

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

/**
 * No-op default that WebViewListenerProxy uses until a real listener is set. Every boolean
 * callback returns false and every void callback does nothing, so the proxy's own handling or the
 * web view's default behaviour decides the outcome.
 */
public class StubWebViewListener extends MiniAppWebViewListener {

    /**
     * web view 初始化完成 回调
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     */
    @Override
    public void beforeLoad(MiniApp miniApp, WebView webView) {

    }

    /**
     * 微应用启动完成后，中间层的处理方法回调
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     */
    @Override
    public void afterLoad(MiniApp miniApp, WebView webView) {

    }

    /**
     * 页面加载完成的回调
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param url     页面url
     */
    @Override
    public void onPageFinished(MiniApp miniApp, WebView webView, String url) {

    }

    /**
     * 页面被渲染的回调
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param url     页面url
     */
    @Override
    public void onPageCommitVisible(MiniApp miniApp, WebView webView, String url) {

    }

    /**
     * 接受Webview访问错误的回调
     *
     * @param miniApp         web view 初始化的所属微应用
     * @param webView         web view初始化完成
     * @param request         error所在的请求
     * @param resourceError   error
     */
    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, WebResourceRequest request, WebResourceError resourceError) {

    }

    /**
     * 接受Webview错误的回调
     *
     * @param miniApp     web view 初始化的所属微应用
     * @param webView     web view初始化完成
     * @param errorCode   error code
     * @param description 异常描述
     * @param failingUrl  发生异常的请求url
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(MiniApp miniApp, WebView webView, int errorCode, String description, String failingUrl) {

    }

    /**
     * false 作为一个新的url进行处理
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param url     新请求的url
     * @return true 表示已处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp, WebView webView, String url) {
        // false means not handled, so WebViewListenerProxy goes on to handleThirdPartyUrl for this
        // URL.
        return false;
    }

    /**
     * false 作为一个新的url进行处理
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param request 新请求的request
     * @return true 表示已处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(MiniApp miniApp, WebView webView, WebResourceRequest request) {
        // Same contract as the String overload: false passes the request on to the proxy's
        // third-party URL check.
        return false;
    }

    /**
     * 拦截请求
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param request 可能有header，不建议再对request进行修改
     * @return 自定义响应
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(MiniApp miniApp, WebView webView, WebResourceRequest request) {
        // null supplies no custom response, so the request is not intercepted.
        return null;
    }

    /**
     * 处理alert请求
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param url     页面url
     * @param message 内容
     * @param result  请求的回调
     * @return true 表示已处理
     */
    @Override
    public boolean onJsAlert(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        // false leaves the alert unhandled and leaves result untouched.
        return false;
    }

    /**
     * 处理confirm请求
     *
     * @param miniApp web view 初始化的所属微应用
     * @param webView web view初始化完成
     * @param url     页面url
     * @param message 内容
     * @param result  请求的回调
     * @return true 表示已处理
     */
    @Override
    public boolean onJsConfirm(MiniApp miniApp, WebView webView, String url, String message, JsResult result) {
        // false leaves the confirm unhandled and leaves result untouched.
        return false;
    }

    /**
     * 处理prompt请求
     *
     * @param miniApp      web view 初始化的所属微应用
     * @param webView      web view初始化完成
     * @param url          页面url
     * @param message      内容
     * @param defaultValue 默认值
     * @param result       请求的回调
     * @return true 表示已处理
     */
    @Override
    public boolean onJsPrompt(MiniApp miniApp, WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // false leaves the prompt unhandled and leaves result untouched.
        return false;
    }

    /**
     * 显示选择文件
     *
     * @param miniApp  web view 初始化的所属微应用
     * @param webView          web view初始化完成
     * @param callback         回调
     * @param fileChooserParams params
     * @return true表示已处理
     */
    @Override
    public boolean onShowFileChooser(MiniApp miniApp, WebView webView, FileChooserCallback callback, FileChooserParams fileChooserParams) {
        // false leaves the file chooser unhandled, and callback is never invoked here.
        return false;
    }

    /**
     * 处理下载请求
     *
     * @param miniApp         web view 初始化的所属微应用
     * @param webView         web view初始化完成
     * @param downloadRequest 下载请求
     */
    @Override
    public void onDownloadStart(MiniApp miniApp, WebView webView, DownloadRequest downloadRequest) {

    }
}
