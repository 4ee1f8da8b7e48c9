/*
 * Mini app that loads a plain URL into its web views, with nothing to install or check. The load
 * methods use the URL given to the constructor when it is set, and the Info index entry otherwise.
 * After each finished page, the optional callback is told the load succeeded.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.WeblikeMiniAppLoadCallback;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewWrapper;

/**
 * 平面地址加载，不需要index html或者首页html的指定。
 */
public class PlaneUrlMiniApp extends MiniApp {

    private final String url;
    /**
     * Null when the shorter constructors are used; finished pages then send no notice.
     */
    private final WeblikeMiniAppLoadCallback callback;

    public PlaneUrlMiniApp(Info info) {
        this(info, null);
    }

    public PlaneUrlMiniApp(Info info, String url) {
        this(info, url, null);
    }

    public PlaneUrlMiniApp(Info info, String url, WeblikeMiniAppLoadCallback callback) {
        super(info);
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        callback.onFinish(true, "无需解压缩");
    }

    @Override
    public void loadIndexFirst() {
        WebViewWrapper mainWebViewWrapper = getMainWebView();
        if (mainWebViewWrapper != null) {
            // With url null, as from the one-argument constructor, the first index entry from Info
            // is loaded instead.
            if (url != null) {
                mainWebViewWrapper.loadUrl(url);
            } else {
                mainWebViewWrapper.loadUrl(getInfo().getIndexFirst());
            }
        }
    }

    @Override
    public void loadIndexSecond() {
        WebViewWrapper secondWebViewWrapper = getSecondWebView();
        if (secondWebViewWrapper != null) {
            // When a url is set, the second view shows the same url as the main one.
            if (url != null) {
                secondWebViewWrapper.loadUrl(url);
            } else {
                secondWebViewWrapper.loadUrl(getInfo().getIndexFirst());
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Super runs first, so the base class handles the page before the callback is told.
        super.onPageFinished(webView, url);
        if (callback != null) {
            callback.onFinishLoad(true, "网页加载成功", webView, url);
        }
    }

    @Override
    public boolean needCheckSource() {
        return false;
    }
}
