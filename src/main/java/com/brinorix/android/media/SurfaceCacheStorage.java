/*
 * Collects four things per widget id: a surface, a rect, a visibility flag and a one-shot
 * listener. The listener is called once all four are present and visibility is true. Every setter
 * and the public checkSurface rerun the private check, so the pieces may arrive in any order. The
 * listener is removed when it fires, while the surface, rect and visibility stay cached until
 * surfaceRelease, which also releases the widget's player. The miniApp and webView arguments are
 * accepted but not used.
 */
package com.brinorix.android.media;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按widgetId缓存surface、rect、可见性及监听器，条件齐备时回调surface
 */
public class SurfaceCacheStorage
{
    private static final String TAG = "SurfaceCacheStorage";

    /**
     * Concurrent maps let updates from different threads proceed without extra locking.
     */
    private final Map<String, Surface> surfaces = new ConcurrentHashMap<>();

    private final Map<String, Rect> rects = new ConcurrentHashMap<>();

    private final Map<String, Boolean> visibility = new ConcurrentHashMap<>();

    private final Map<String, CheckSurfaceListener> listeners = new ConcurrentHashMap<>();

    private static SurfaceCacheStorage instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SurfaceCacheStorage getInstance()
    {
        if (instance == null)
        {
            instance = new SurfaceCacheStorage();
        }
        return instance;
    }

    private SurfaceCacheStorage()
    {

    }

    /**
     * 设置对应widgetId的surface
     *
     * @param miniApp miniApp实例
     * @param webView webView实例
     * @param widgetId 组件唯一标识
     * @param surface surface
     */
    public void setSurface(MiniApp miniApp, WebView webView, String widgetId, Surface surface)
    {
        if (TextUtils.isEmpty(widgetId))
        {
            Log.e(TAG, "setSurface: widgetId is null or empty");
            return;
        }
        // A null surface is logged and ignored. It does not clear a surface cached earlier.
        if (surface != null)
        {
            Log.i(TAG, "add surface: " + surface +"，widgetId："+widgetId);
            this.surfaces.put(widgetId, surface);
            checkSurface(widgetId);
        }
        else
        {
            Log.e(TAG, "setSurface: surface is null");
        }
    }

    /**
     * 注册对应widgetId的surface监听，surface可用时回调
     *
     * @param miniApp miniApp实例
     * @param webView webView实例
     * @param widgetId 组件唯一标识
     * @param listener 获取surface的监听
     */
    public void checkSurface(MiniApp miniApp, WebView webView, String widgetId, CheckSurfaceListener listener)
    {
        if (TextUtils.isEmpty(widgetId))
        {
            Log.e(TAG, "checkSurface: widgetId is null or empty");
            return;
        }
        // Registering replaces any earlier listener for the widget, and the replaced one never
        // fires.
        if (listener != null)
        {
            this.listeners.put(widgetId, listener);
            checkSurface(widgetId);
        }
        else
        {
            Log.e(TAG, "checkSurface: listener is null");
        }
    }

    /**
     * 设置rect
     *
     * @param miniApp miniApp实例
     * @param webView webView实例
     * @param widgetId 组件唯一标识
     * @param rect rect
     */
    public void setRect(MiniApp miniApp, WebView webView, String widgetId, Rect rect)
    {
        if (TextUtils.isEmpty(widgetId))
        {
            Log.e(TAG, "setRect: widgetId is null or empty");
            return;
        }
        if (rect != null)
        {
            this.rects.put(widgetId, rect);
            checkSurface(widgetId);
        }
        else
        {
            Log.e(TAG, "setRect: rect is null");
        }
    }

    /**
     * 设置visibility
     *
     * @param miniApp miniApp实例
     * @param webView webView实例
     * @param widgetId 组件唯一标识
     * @param visibility visibility
     */
    public void setVisibility(MiniApp miniApp, WebView webView, String widgetId, boolean visibility)
    {
        if (TextUtils.isEmpty(widgetId))
        {
            Log.e(TAG, "setVisibility: widgetId is null or empty");
            return;
        }

        // Storing false leaves the listener in place, waiting for a later true.
        this.visibility.put(widgetId, visibility);
        checkSurface(widgetId);
    }

    /**
     * For example, if the listener, surface and rect are set but visibility is false, this logs
     * and returns. A later setVisibility(true) finds all four and fires the listener. Each missing
     * piece only causes a log line.
     */
    private void checkSurface(String widgetId)
    {
        CheckSurfaceListener listener = listeners.get(widgetId);
        if (listener != null)
        {
            Surface surface = surfaces.get(widgetId);
            if (surface != null)
            {
                Rect rect = rects.get(widgetId);
                if (rect != null)
                {
                    Boolean visibleObject = visibility.get(widgetId);
                    if (visibleObject != null && visibleObject)
                    {
                        Log.i(TAG, "checkSurface surface:" + surface +
                                "，rect:" + rect + "，widgetId:" + widgetId);
                        // The two-argument remove succeeds for only one caller, so a listener
                        // fires at most once even if two updates arrive together. A listener
                        // replaced in the meantime is not fired.
                        if (listeners.remove(widgetId, listener))
                        {
                            // surfaceReady runs on the thread of whichever setter or checkSurface
                            // call triggered it.
                            listener.surfaceReady(surface, rect);
                        }
                    }
                    else
                    {
                        Log.e(TAG, "checkSurface surface:" + surface +
                                "，rect:" + rect + "，visibility: false，widgetId:" + widgetId);
                    }
                }
                else
                {
                    Log.e(TAG, "checkSurface surface:" + surface + "，rect:null，widgetId:" +
                            widgetId);
                }
            }
            else
            {
                Log.e(TAG, "checkSurface surface:null，widgetId:" + widgetId);
            }
        }
        else
        {
            Log.e(TAG, "checkSurface listener:null，widgetId:" + widgetId);
        }
    }

    /**
     * 移除当前widget的内容缓存
     *
     * @param widgetId widget的id
     */
    public void surfaceRelease(String widgetId)
    {
        try
        {
            if (!TextUtils.isEmpty(widgetId))
            {
                Log.i(TAG, "remove surface: " + widgetId);
                surfaces.remove(widgetId);
                listeners.remove(widgetId);
                visibility.remove(widgetId);
                rects.remove(widgetId);
                // The player is released by widget id after the cache is cleared, so a new start
                // must gather every piece again.
                MediaPlayers.getInstance().releasePlayer(widgetId);
            }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
    }
}
