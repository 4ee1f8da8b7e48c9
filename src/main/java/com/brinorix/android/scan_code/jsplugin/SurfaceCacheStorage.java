/*
 * Holds, per widget id, the latest surface, the latest size rectangle and one pending listener,
 * and fires that listener once all three exist. Surface and rect updates come from the tag
 * listener, and registrations come from the scan call, in any order. Each setter re-runs the
 * private check, so whichever piece arrives last triggers the callback.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.graphics.Rect;
import android.view.Surface;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

class SurfaceCacheStorage {
    private static SurfaceCacheStorage instance;

    /**
     * Synchronized lazy singleton shared by the tag listener and the plugin.
     */
    public static synchronized SurfaceCacheStorage getInstance() {
        if (instance == null) {
            instance = new SurfaceCacheStorage();
        }
        return instance;
    }

    private SurfaceCacheStorage() {
    }

    private final Map<String, Surface> surfaces = new WeakHashMap<String, Surface>();
    private final Map<String, CheckSurfaceListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, Rect> rectMap = new WeakHashMap<String, Rect>();

    /**
     * A null surface is stored too, so the check treats the widget as not ready until a new
     * surface arrives.
     */
    public void setSurface(MiniApp miniApp, WebView webView, String widgetId, Surface surface) {
        if (miniApp != null && webView != null && widgetId != null) {
            surfaces.put(widgetId, surface);
            checkSurface(miniApp, webView, widgetId);
        }
    }

    /**
     * Registering replaces any earlier pending listener for the same widget, and fires at once if
     * the surface and rect are already cached.
     */
    public void checkSurface(MiniApp miniApp, WebView webView, String widgetId, CheckSurfaceListener listener) {
        if (miniApp != null && webView != null) {
            listeners.put(widgetId, listener);
            checkSurface(miniApp, webView, widgetId);
        }
    }

    public void setRect(MiniApp miniApp, WebView webView, String widgetId, Rect rect) {
        if (miniApp != null && webView != null) {
            rectMap.put(widgetId, rect);
            checkSurface(miniApp, webView, widgetId);
        }
    }

    private void checkSurface(MiniApp miniApp, WebView webView, String widgetId) {
        CheckSurfaceListener listener = listeners.get(widgetId);
        if (listener != null) {
            Surface surface = surfaces.get(widgetId);
            if (surface != null) {
                Rect rect = rectMap.get(widgetId);
                if (rect != null) {
                    System.out.println("JsPluginQrCode surface checkSurface surface:" + surface + " rect:" + rect + " widgetId:" + widgetId);
                    // remove(key, value) succeeds only while this exact listener is still
                    // registered. Each registration therefore fires at most once, even if two
                    // checks race.
                    if (listeners.remove(widgetId, listener)) {
                        listener.surfaceReady(surface, rect);
                    }
                } else {
                    System.out.println("JsPluginQrCode surface checkSurface surface:" + surface + " rect:null widgetId:" + widgetId);
                }
            } else {
                System.out.println("JsPluginQrCode surface checkSurface surface:null widgetId:" + widgetId);
            }
        }
    }
}
