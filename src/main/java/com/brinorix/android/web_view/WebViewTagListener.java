package com.brinorix.android.web_view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * 容器监听，由容器中的webview触发。
 */
public abstract class WebViewTagListener {

    /**
     * 请求重绘时触发。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     */
    public void onRequestRedraw(WebView webView, String tag){
    }

    /**
     * 位置及大小发生变化。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     * @param rect 新的位置及大小。
     */
    public void onRectChanged(WebView webView, String tag, Rect rect){
    }

    /**
     * webView可视性发生变化。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     * @param visible webView是否可见。
     */
    public void onVisibilityChanged(WebView webView, String tag, boolean visible){
    }

    /**
     * 在webView中有触摸事件。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     * @param event 触摸事件。
     * @return 返回true消化事件，否则false。
     */
    public boolean onTouchEvent(WebView webView, String tag, MotionEvent event){
        // False leaves the touch event unconsumed. Every other callback here is empty, so
        // subclasses override only the events they need.
        return false;
    }

    /**
     * 渲染surface创建。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     * @param surface 渲染surface。
     */
    public void onSurfaceCreated(WebView webView, String tag, Surface surface){
    }

    /**
     * 渲染surface销毁。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     * @param surface 渲染surface。
     */
    public void onSurfaceDestroyed(WebView webView, String tag, Surface surface){
    }

    /**
     * 标签被激活。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     */
    public void onActive(WebView webView, String tag){
    }

    /**
     * 标签被取消激活。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     */
    public void onDeactive(WebView webView, String tag){
    }

    /**
     * 标签被释放。
     * @param webView 事件触发的WebView。
     * @param tag 触发的tag。
     */
    public void onDestroy(WebView webView, String tag){
    }
}
