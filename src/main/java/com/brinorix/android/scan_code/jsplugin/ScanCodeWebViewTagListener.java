/*
 * Forwards scan-tag events to SurfaceCacheStorage, which caches surfaces and their sizes per tag.
 * Losing a surface clears it and stops any running scan. Touches are not consumed.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app.MiniAppTagListener;
import com.brinorix.android.scan_code.ScanCode;
import com.brinorix.android.web_view.WebView;

public class ScanCodeWebViewTagListener extends MiniAppTagListener {

    @Override
    public void onSurfaceCreated(MiniApp miniApp, WebView webView, String tag, Surface surface) {
        System.out.println("JsPluginQrCode surface created:" + surface);
        SurfaceCacheStorage.getInstance().setSurface(miniApp, webView, tag, surface);
    }

    @Override
    public void onSurfaceDestroyed(MiniApp miniApp, WebView webView, String tag, Surface surface) {
        System.out.println("JsPluginQrCode surface destroyed:" + surface);
        SurfaceCacheStorage.getInstance().setSurface(miniApp, webView, tag, null);
        // Stops scanning at once, because the scan's target surface is gone.
        ScanCode.getInstance().stop();
    }

    @Override
    public boolean onTouchEvent(MiniApp miniApp, WebView webView, String tag, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onRectChanged(MiniApp miniApp, WebView webView, String tag, Rect rect) {
        System.out.println("JsPluginQrCode rect changed:" + rect);
        // Only the size is kept: a rect of (100,200,500,800) is stored as (0,0,400,600).
        SurfaceCacheStorage.getInstance().setRect(miniApp, webView, tag, new Rect(0, 0, rect.width(), rect.height()));
    }
}
