/*
 * Adapts WebViewTagListener events to a MiniAppTagListener by adding the mini app that owns the
 * web view. Each override looks up that mini app from the web view's controller, which
 * WebViewPiece sets when the web view is created. The call is forwarded with the same arguments
 * only when a mini app is found. Otherwise the event is dropped, and onTouchEvent then reports it
 * as unhandled by returning false.
 */
package com.brinorix.android.mini_app;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.brinorix.android.web_view.WebView;
import com.brinorix.android.web_view.WebViewTagListener;

public class WebViewTagListenerProxy extends WebViewTagListener {
    /**
     * Receives every forwarded event; the overrides call it without a null check, so it must be
     * non-null.
     */
    private final MiniAppTagListener listener;

    public WebViewTagListenerProxy(MiniAppTagListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceCreated(WebView webView, String tag, Surface surface) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onSurfaceCreated(miniApp, webView, tag, surface);
        }
    }

    @Override
    public void onSurfaceDestroyed(WebView webView, String tag, Surface surface) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onSurfaceDestroyed(miniApp, webView, tag, surface);
        }
    }

    @Override
    public boolean onTouchEvent(WebView webView, String tag, MotionEvent event) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            // The listener's own result is passed back, so it decides whether the touch is
            // consumed.
            return listener.onTouchEvent(miniApp, webView, tag, event);
        } else {
            return false;
        }
    }

    @Override
    public void onRectChanged(WebView webView, String tag, Rect rect) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onRectChanged(miniApp, webView, tag, rect);
        }
    }

    @Override
    public void onVisibilityChanged(WebView webView, String tag, boolean isShown) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onVisibilityChanged(miniApp, webView, tag, isShown);
        }
    }

    @Override
    public void onDestroy(WebView webView, String tag) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onDestroy(miniApp, webView, tag);
        }
    }

    @Override
    public void onActive(WebView webView, String tag) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onActive(miniApp, webView, tag);
        }
    }

    @Override
    public void onDeactive(WebView webView, String tag) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onDeactive(miniApp, webView, tag);
        }
    }

    @Override
    public void onRequestRedraw(WebView webView, String tag) {
        MiniApp miniApp = getMiniApp(webView);
        if (null != miniApp) {
            listener.onRequestRedraw(miniApp, webView, tag);
        }
    }

    /**
     * A controller that is not a MiniApp, including null, gives null, since instanceof is false
     * for null. Subclasses can override this lookup.
     */
    protected MiniApp getMiniApp(WebView webView) {
        Object presenter = webView.getController();
        if (presenter instanceof MiniApp) {
            return ((MiniApp) presenter);
        } else {
            return null;
        }
    }

    public MiniAppTagListener getListener() {
        return listener;
    }
}
