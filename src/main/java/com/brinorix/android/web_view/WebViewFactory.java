package com.brinorix.android.web_view;

import android.content.Context;

/**
 * WebView工厂。
 */
public abstract class WebViewFactory {
    /**
     * 获得对象来源类型，如X5、Webkit。
     *
     * @return 对象类型。
     */
    public abstract String getType();

    /**
     * 获得优先级，数值越大优先级越高。
     *
     * @return 优先级。
     */
    public abstract int getPriority();

    /**
     * 创建WebView。
     *
     * @param context  上下文。
     * @param callback 创建完成执行。
     */
    public abstract void createWebView(Context context, Callback callback);

    /**
     * WebView构造回调。
     */
    public interface Callback {
        /**
         * 创建完成。
         *
         * @param webView WebView对象。
         */
        void onCreate(WebView webView);
    }
}
