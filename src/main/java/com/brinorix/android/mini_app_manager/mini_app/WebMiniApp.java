/*
 * Mini app served from a web site. Nothing is copied, and each load method joins the site URL with
 * the matching index entry from Info.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebViewWrapper;

/**
 * 网站类型的 微应用，没有安装和移除，仅仅只是开启而已
 */
public class WebMiniApp extends MiniApp {

    /**
     * Ends with a slash, added in the constructor if missing, so a url ending in "app" plus an
     * index of "index.html" loads "app/index.html".
     */
    private final String url;

    @Deprecated
    private final boolean debug;

    public WebMiniApp(Info info, String url, boolean debug) {
        super(info);
        this.debug = debug;
        // Only checks the last character; a url that already ends with "/" is kept as it is.
        if (!url.endsWith("/")) {
            this.url = url + "/";
        } else {
            this.url = url;
        }
    }

    public String getUrl() {
        return url;
    }

    @Deprecated
    public boolean isDebug() {
        return debug;
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        callback.onFinish(true, "无需解压缩");
    }

    @Override
    public void loadIndexFirst() {
        WebViewWrapper mainWebViewWrapper = getMainWebView();
        if (mainWebViewWrapper != null) {
            mainWebViewWrapper.loadUrl(url + getInfo().getIndexFirst());
        }
    }

    @Override
    public void loadIndexSecond() {
        WebViewWrapper secondWebViewWrapper = getSecondWebView();
        if (secondWebViewWrapper != null) {
            secondWebViewWrapper.loadUrl(url + getInfo().getIndexSecond());
        }
    }

    @Override
    public boolean needCheckSource() {
        return false;
    }


}
