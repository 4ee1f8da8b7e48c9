/*
 * Receives lifecycle events for each mediaplayerlable widget in a mini app web view. It feeds the
 * surface, rect and visibility into SurfaceCacheStorage, keyed by widget id. An event that
 * completes that set starts any pending playback. Surface destruction and widget destruction both
 * clear the widget's cache and release its player. Touch, activation and redraw events are only
 * logged or ignored.
 */
package com.brinorix.android.media;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppTagListener;
import com.brinorix.android.web_view.WebView;

class MediaWebViewTagListener extends MiniAppTagListener
{

    private static final String TAG = "MediaWebViewTagListener";

    @Override
    public void onSurfaceCreated(MiniApp miniApp, WebView webView, String widgetId, Surface surface)
    {
        Log.i(TAG, "surface  created:" + surface +"，widgetId:"+widgetId);
        SurfaceCacheStorage.getInstance().setSurface(miniApp, webView, widgetId, surface);
    }

    @Override
    public void onSurfaceDestroyed(MiniApp miniApp, WebView webView, String widgetId, Surface surface)
    {
        Log.i(TAG, "surface  destroyed:" + surface +"，widgetId:"+widgetId);
        // Clears every cached value and the listener for the widget, not only the surface. A later
        // start therefore has to wait for all of them again.
        SurfaceCacheStorage.getInstance().surfaceRelease(widgetId);
    }

    @Override
    public void onRectChanged(MiniApp miniApp, WebView webView, String widgetId, Rect rect)
    {
        // Only the size is kept. For example, a rect of (100, 200, 740, 560) is stored as (0, 0,
        // 640, 360).
        Log.i(TAG, "rect changed:" + rect +"，widgetId:"+widgetId);
        // 重新设置视频大小
        SurfaceCacheStorage.getInstance().setRect(miniApp, webView, widgetId, new Rect(0, 0, rect.width(), rect.height()));
    }

    @Override
    public void onVisibilityChanged(MiniApp miniApp, WebView webView, String widgetId, boolean visibility)
    {
        Log.i(TAG, "media webView visibility changed:，visibility:" + visibility +"，widgetId:"+widgetId);
        SurfaceCacheStorage.getInstance().setVisibility(miniApp, webView, widgetId, visibility);
    }

    @Override
    public void onDestroy(MiniApp miniApp, WebView webView, String widgetId)
    {
        Log.i(TAG, "media webView destroy:，widgetId:"+widgetId);
        // Runs the same cleanup as onSurfaceDestroyed.
        SurfaceCacheStorage.getInstance().surfaceRelease(widgetId);
    }

    @Override
    public boolean onTouchEvent(MiniApp miniApp, WebView webView, String widgetId, MotionEvent event)
    {
        // Returning false leaves touch events unconsumed.
        return false;
    }

    @Override
    public void onActive(MiniApp miniApp, WebView webView, String widgetId)
    {
        Log.i(TAG, "media webView active:，widgetId:"+widgetId);
    }

    @Override
    public void onDeactive(MiniApp miniApp, WebView webView, String widgetId)
    {
        Log.i(TAG, "media webView deactive:，widgetId:"+widgetId);
    }

    @Override
    public void onRequestRedraw(MiniApp miniApp, WebView webView, String widgetId)
    {
        Log.i(TAG, "media webView request redraw:，widgetId:"+widgetId);
    }
}
