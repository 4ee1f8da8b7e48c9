/*
 * Base class for hosts that want events about a tag, named by a borrow name, inside a MiniApp's
 * WebView. The events cover surface creation and destruction, rectangle and visibility changes,
 * activation and deactivation, touches, redraw requests and destruction. Every method has an empty
 * default, so a subclass overrides only what it needs.
 */
package com.brinorix.android.mini_app;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

import com.brinorix.android.web_view.WebView;

public abstract class MiniAppTagListener
{
    public void onSurfaceCreated (MiniApp miniApp, WebView webView, String borrowName, Surface surface)
    {

    }

    public void onRectChanged (MiniApp miniApp, WebView webView, String borrowName, Rect rect)
    {

    }

    public void onActive (MiniApp miniApp, WebView webView, String borrowName)
    {

    }

    public void onVisibilityChanged (MiniApp miniApp, WebView webView, String borrowName, boolean visible)
    {

    }

    public void onDeactive (MiniApp miniApp, WebView webView, String borrowName)
    {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onTouchEvent (MiniApp miniApp, WebView webView, String borrowName, MotionEvent motionEvent)
    {
        return false;
    }

    public void onSurfaceDestroyed (MiniApp miniApp, WebView webView, String borrowName, Surface surface)
    {
        
    }

    public void onDestroy (MiniApp miniApp, WebView webView, String borrowName)
    {

    }

    public void onRequestRedraw (MiniApp miniApp, WebView webView, String borrowName)
    {

    }
}
