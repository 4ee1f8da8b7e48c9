/*
 * Tracks live WebViewWrapper objects through weak references and holds the TouchHandlerFactory and
 * a touch-handler flag that is saved in SharedPreferences. doInitialWork must run before
 * enableTouchHandler or disableTouchHandler, because it creates the preferences object they write
 * to. Enabling, disabling and adding a tag each walk a copy of the list and apply the change to
 * every wrapper still alive. Entries whose wrapper has been collected remain in the list and are
 * skipped.
 */
package com.brinorix.android.web_view;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * WebView管理，用于管理各种WebView。
 */
public final class WebViewManager extends InitializableObject {
    /**
     * Preference key under which the touch-handler flag survives restarts.
     */
    private static final String KEY_ENABLE = "EnableTouchHandler";
    /**
     * WebViewManager单例对象。
     */
    private static WebViewManager instance;
    /**
     * WebView集合。
     */
    private List<WeakReference<WebViewWrapper>> webViews = new CopyOnWriteArrayList<WeakReference<WebViewWrapper>>();
    /**
     * 触摸处理实现。
     */
    private TouchHandlerFactory touchHandlerFactory = new DefaultTouchHandlerFactory();

    private SharedPreferences sp;

    /**
     * Creation happens under the class lock, so two threads cannot build two managers.
     */
    public static WebViewManager getInstance() {
        synchronized (WebViewManager.class) {
            if (instance == null) {
                instance = new WebViewManager();
            }
        }
        return instance;
    }

    /**
     * volatile makes a change from one thread visible to isEnableTouchHandler callers on another.
     */
    private volatile boolean enableTouchHandler;

    /**
     * 构造器。
     */
    private WebViewManager() {
    }

    /**
     * 添加到webview集合中。
     *
     * @param webView webview。
     */
    void addWebView(WebViewWrapper webView) {
        // Removing first leaves at most one entry per wrapper, judged by equals, so adding twice
        // does not make broadcasts reach it twice.
        removeWebView(webView);
        webViews.add(new WeakReference<WebViewWrapper>(webView));
    }

    /**
     * 从webview集合中移除。
     *
     * @param webView webview。
     */
    void removeWebView(WebViewWrapper webView) {
        // Walks backwards, so deleting index i does not shift the entries still to be visited.
        for (int i = webViews.size() - 1; i >= 0; i--) {
            WebViewWrapper tempWrapper = webViews.get(i).get();
            if (tempWrapper != null && tempWrapper.equals(webView)) {
                webViews.remove(i);
            }
        }
    }

    /**
     * 开启触摸处理。
     */
    public void enableTouchHandler() {
        enableTouchHandler = true;
        // sp is null until doInitialWork runs; commit writes the flag synchronously.
        sp.edit().putBoolean(KEY_ENABLE, enableTouchHandler).commit();
        // Iterates a fixed copy, so wrappers added or removed during the loop do not affect this
        // pass.
        List<WeakReference<WebViewWrapper>> cache = new ArrayList<WeakReference<WebViewWrapper>>(webViews);
        for (WeakReference<WebViewWrapper> tempReference : cache) {
            WebViewWrapper tempWrapper = tempReference.get();
            if (tempWrapper != null) {
                tempWrapper.enableTouchHandler();
            }
        }
        cache.clear();
    }

    /**
     * 禁用触摸处理。
     */
    public void disableTouchHandler() {
        enableTouchHandler = false;
        sp.edit().putBoolean(KEY_ENABLE, enableTouchHandler).commit();
        List<WeakReference<WebViewWrapper>> cache = new ArrayList<WeakReference<WebViewWrapper>>(webViews);
        for (WeakReference<WebViewWrapper> tempReference : cache) {
            WebViewWrapper tempWrapper = tempReference.get();
            if (tempWrapper != null) {
                tempWrapper.disableTouchHandler();
            }
        }
        cache.clear();
    }

    /**
     * 是否开启触摸处理。
     *
     * @return 如果开启返回true，否则返回false。
     */
    public boolean isEnableTouchHandler() {
        return enableTouchHandler;
    }

    /**
     * 设置触摸处理接口的实现。
     *
     * @param touchHandlerFactory 触摸处理接口。
     */
    public void setTouchHandlerFactory(TouchHandlerFactory touchHandlerFactory) {
        this.touchHandlerFactory = touchHandlerFactory;
    }

    /**
     * 获得触摸处理接口的实现。
     */
    public TouchHandlerFactory getTouchHandlerFactory() {
        return this.touchHandlerFactory;
    }

    @Override
    protected void doInitialWork(Context context) {
        // Restores the flag saved by the last enable or disable call, and is false on first run.
        sp = context.getSharedPreferences("WebViewManager", Context.MODE_PRIVATE);
        enableTouchHandler = sp.getBoolean(KEY_ENABLE, false);
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * Pushes a new tag to each live wrapper; WebViewTags.addTagAndUpdate calls this after
     * registering the tag.
     */
    void addTag(String tag){
        List<WeakReference<WebViewWrapper>> cache = new ArrayList<WeakReference<WebViewWrapper>>(webViews);
        for (WeakReference<WebViewWrapper> tempReference : cache) {
            WebViewWrapper tempWrapper = tempReference.get();
            if (tempWrapper != null) {
                tempWrapper.addTag(tag);
            }
        }
        cache.clear();
    }
}
