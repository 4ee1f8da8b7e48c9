package com.brinorix.android.web_view;

import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * webview封装，统一x5及Webview接口。
 */
public abstract class WebView {
    /**
     * 是否禁用系统软键盘。
     */
    public static boolean disableSoftInput;
    /**
     * 客户端代理。
     */
    private final WebViewClientProxy client;
    /**
     * WebViewController。
     */
    private WeakReference<Object> webViewController;
    /**
     * unique id。
     */
    private String uniqueId;


    /**
     * 构造器。
     */
    public WebView() {
        // The proxy is created once and never replaced. setWebViewClient only swaps its target, so
        // getClient() always returns this same object.
        this.client = new WebViewClientProxy();

    }

    /**
     * 获得视图。
     *
     * @return 视图对象。
     */
    public abstract View getView();

    /**
     * 获得标题。
     *
     * @return 标题。
     */
    public abstract String getTitle();

    /**
     * 回退(上一页)。
     */
    public abstract void goBack();

    /**
     * 判定是否可以回退(上一页)。
     *
     * @return 如果可以回退返回true，否则false。
     */
    public abstract boolean canGoBack();

    /**
     * 添加JS接口。
     *
     * @param object JS接口对象。
     * @param name   JS对象名称。
     */
    public abstract void addJavascriptInterface(Object object, String name);

    /**
     * 执行javascript脚本。
     *
     * @param script         脚本。
     * @param resultCallback 结果回调。
     */
    public abstract void evaluateJavascript(String script, ValueCallback resultCallback);

    /**
     * 获得webview客户端(转发至通过{@link #setWebViewClient(WebViewClient)}设置的客户端的代理)。
     *
     * @return 客户端。
     */
    public WebViewClient getClient() {
        return client;
    }

    /**
     * 设置客户端，为空时忽略。
     *
     * @param client 自定义客户端。
     */
    public void setWebViewClient(WebViewClient client) {
        this.client.setClient(client);
    }

    /**
     * 获得Controller对象。
     *
     * @return Controller对象，当被释放后则为null。
     */
    public Object getController() {
        // Null when no controller was ever set, when null was set, or once the controller has been
        // garbage collected.
        return webViewController != null ? webViewController.get() : null;
    }

    /**
     * 设置Controller对象。
     *
     * @param step Controller对象，内部为弱引用，外部须有保持。
     */
    public void setController(Object step) {
        // Only a weak reference is kept, so the caller must hold the controller strongly or it may
        // vanish.
        if (this.webViewController != null) {
            this.webViewController.clear();
        }
        this.webViewController = new WeakReference<Object>(step);
    }

    /**
     * 加载路径。
     *
     * @param resourceUrlOrAccessPathOrContent 路径或内容。
     */
    public void loadUrl(String resourceUrlOrAccessPathOrContent) {
        // The public loaders delegate to the do* hooks, so subclasses supply only the
        // engine-specific loading.
        doLoadUrl(resourceUrlOrAccessPathOrContent);
    }

    /**
     * 加载Android中File路径。
     *
     * @param fileAccessPath 文件路径(文件必须已存在，如/sdcard/page.html)。
     */
    public void loadFile(String fileAccessPath) {
        // A null or empty path is ignored silently. A missing file is only logged. Nothing is
        // loaded in either case.
        if (fileAccessPath == null || fileAccessPath.length() <= 0) {
            return;
        }
        File file = new File(fileAccessPath);
        if (!file.exists()) {
            System.out.println("文件不存在:" + fileAccessPath);
            return;
        }
        fileAccessPath = fileAccessPath.startsWith("/") ? ("file://" + fileAccessPath) : ("file:///" + fileAccessPath);
        doLoadFile(fileAccessPath);
    }

    /**
     * 加载数据。
     *
     * @param data html数据。
     */
    public void loadData(String data) {
        doLoadData(data);
    }

    /**
     * 加载数据。
     *
     * @param data         html数据。
     * @param mimeEncoding MIME编码。
     */
    public void loadData(String data, String mimeEncoding) {
        doLoadData(data, mimeEncoding);
    }

    /**
     * 加载路径。
     *
     * @param urlOrAccessPathOrContent 路径或内容。
     */
    protected abstract void doLoadUrl(String urlOrAccessPathOrContent);

    /**
     * 加载文件路径。
     *
     * @param fileAccessPath file路径。
     */
    protected abstract void doLoadFile(String fileAccessPath);

    /**
     * 加载数据。
     *
     * @param data html数据。
     */
    protected abstract void doLoadData(String data);

    /**
     * 加载数据。
     *
     * @param data         html数据。
     * @param mimeEncoding MIME编码。
     */
    protected abstract void doLoadData(String data, String mimeEncoding);

    /**
     * 释放资源。
     */
    public void release() {
    }

    /**
     * Empty by default; subclasses override it to react to tags.
     */
    public void addTag(String tag) {
    }

    public void clearConsoleMessages() {
    }

    /**
     * 获得唯一性数据。
     *
     * @return 唯一性数据。
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * 设置唯一性数据。
     *
     * @param uniqueId 唯一性数据。
     */
    void setUniqueId(String uniqueId) {
        // Package-private, so only code in this package assigns the id.
        this.uniqueId = uniqueId;
    }
}
