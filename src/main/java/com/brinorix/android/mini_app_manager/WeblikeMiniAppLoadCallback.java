package com.brinorix.android.mini_app_manager;

import com.brinorix.android.web_view.WebView;

/**
 * Reports the load of a web-like mini app; failedReason applies only when success is false.
 */
public interface WeblikeMiniAppLoadCallback {

    /**
     * 开始加载页面
     */
    void onStartLoad();

    /**
     * 加载结束时回调
     * @param success       是否加载成功
     * @param failedReason  若加载失败，失败的原因
     * @param webView       webView接口，以便需要时可以直接操作，如调js接口、释放资源等
     * @param url           页面url
     */
    void onFinishLoad(boolean success, String failedReason, WebView webView, String url);
}
