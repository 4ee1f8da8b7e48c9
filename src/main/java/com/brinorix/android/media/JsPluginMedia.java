/*
 * Bridges JavaScript calls to native video playback by sending start, stop, showPlayerPiece and
 * hidePlayerPiece to the MediaPlayers singleton. For start, the JS callback is recorded per mini
 * app and widget. Playback then waits in SurfaceCacheStorage until that widget has a surface, a
 * rect and visibility true. After that, MediaPlayers.start runs with an OnPlayerCallback that
 * reports ready, videoSizeChanged, finish and failed events back to JS. The callbacks map is the
 * only state here, and a widget's entry is dropped on stop, finish, error or a new start.
 */
package com.brinorix.android.media;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.Box;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.util.HashMap;
import java.util.Map;

public class JsPluginMedia extends JsPlugin implements IAutoArrow<JsPlugin>
{
    private final String TAG = "JsPluginMedia";

    /**
     * Maps a mini app id to a widget id to the JS callback of the latest start on that widget. It
     * is a plain HashMap with no locking.
     */
    private final Map<String, Map<String, CallNativeCallback>> callbacks = new HashMap<>();
    @Override
    public String getName()
    {
        return "媒体插件";
    }

    @Override
    public String getVersion()
    {
        return "1.0.16";
    }

    @Override
    public String getJsName()
    {
        return "JsPluginMedia";
    }

    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String method, JsonObject data,
                            CallNativeCallback callback)
    {
        try
        {
            // Every path returns true. Unknown method names fall through and are reported as
            // handled, and so does any exception caught below.
            if (method.contentEquals("start"))
            {
                // A start without data is ignored, and no callback is invoked.
                if (data == null)
                {
                    return true;
                }
                JsonElement widgetId = data.get("widgetId");
                if (widgetId == null)
                {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("method", "failed");
                    jsonObject.add("message", "播放失败，widgetId为空");
                    if (callback != null)
                    {
                        callback.onResult(jsonObject);
                    }
                    return true;
                }
                // This string is the key used in SurfaceCacheStorage and MediaPlayers. A surface
                // is found only if the tag listener reported the same widget id string.
                String widgetIdString = widgetId.toString();

                // Cancels the callback left by an earlier start on this widget before the new one
                // is registered, so at most one JS callback per widget stays in the map.
                cancelCallback(widgetIdString, miniApp);

                addCallback(miniApp, widgetIdString, callback);

                JsonElement mediaUrl = data.get("mediaUrl");

                if (mediaUrl == null)
                {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("method", "failed");
                    jsonObject.add("message", "播放失败，播放地址为空");
                    if (callback != null)
                    {
                        callback.onResult(jsonObject);
                    }
                    // The callback was registered just above, so it is dropped again once the
                    // failure has been reported.
                    removeCallback(widgetIdString, miniApp);
                    return true;
                }

                // If the widget already has a visible surface and a rect, the listener fires
                // inside this call. Otherwise it fires later from a tag-listener event. A newer
                // start on the same widget replaces this listener before it fires.
                SurfaceCacheStorage.getInstance()
                        .checkSurface(miniApp, webView, widgetIdString, ((surface, rect) ->
                        {
                            JsPluginMedia.this.start(
                                    miniApp,
                                    widgetIdString,
                                    mediaUrl.toString(),
                                    surface,
                                    rect,
                                    callback
                            );
                        }));
            }
            else if (method.contentEquals("stop"))
            {
                if (data == null)
                {
                    return true;
                }

                // stop needs a non-empty widgetId. It stops the player, then drops the registered
                // callback without cancelling it.
                if (!data.has("widgetId"))
                {
                    return true;
                }

                String widgetIdString = data.get("widgetId").toString();
                if (TextUtils.isEmpty(widgetIdString))
                {
                    return true;
                }

                stop(widgetIdString);
                removeCallback(widgetIdString, miniApp);
            }
            else if (method.contentEquals("showPlayerPiece"))
            {
                if (data == null)
                {
                    return true;
                }

                // A missing mediaUrl or title falls back to an empty string instead of aborting
                // the call.
                String mediaUrl = "";
                String title = "";
                if (data.has("mediaUrl"))
                {
                    mediaUrl = data.get("mediaUrl").toString();
                }
                if (data.has("title"))
                {
                    title = data.get("title").toString();
                }

                // The box is looked up from the mini app for this web view and handed to the
                // registered MediaUiInterface, if there is one.
                showPlayerPiece(
                        mediaUrl,
                        title,
                        miniApp.getBoxOfWebView(webView)
                );
            }
            else if (method.contentEquals("hidePlayerPiece"))
            {
                hidePlayerPiece();
            }
        }
        catch (Exception e)
        {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }


        return true;
    }

    /**
     * Skips registration if the mini app, its id, the widget id or the callback is missing. In
     * that case the later removes find nothing.
     */
    private void addCallback(MiniApp miniApp, String widgetId, CallNativeCallback callback)
    {
        if(miniApp == null || TextUtils.isEmpty(miniApp.getId()) || TextUtils.isEmpty(widgetId) || callback == null)
        {
            return;
        }
        Map<String, CallNativeCallback> appCallbacks = callbacks.get(miniApp.getId());
        if (appCallbacks == null)
        {
            appCallbacks = new HashMap<>();
            callbacks.put(miniApp.getId(), appCallbacks);
        }
        appCallbacks.put(widgetId, callback);
    }

    /**
     * Unlike removeCallback, this also calls cancel on the removed callback. Exceptions are logged
     * and swallowed so that start can continue.
     */
    private void cancelCallback(String widgetId, MiniApp miniApp)
    {
        try
        {
            if(miniApp == null || TextUtils.isEmpty(miniApp.getId()))
            {
                return;
            }
            Map<String, CallNativeCallback> appCallbacks = callbacks.get(
                    miniApp.getId());

            if(appCallbacks == null || appCallbacks.isEmpty() || TextUtils.isEmpty(widgetId))
            {
                return;
            }
            CallNativeCallback cb = appCallbacks.remove(widgetId);

            if(cb != null)
            {
                cb.cancel();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }

    }

    /**
     * Drops the entry without notifying the callback.
     */
    private void removeCallback(String widgetId, MiniApp miniApp)
    {
        if(miniApp == null || TextUtils.isEmpty(miniApp.getId()))
        {
            return;
        }
        Map<String, CallNativeCallback> appCallbacks = callbacks.get(
                miniApp.getId());

        if(appCallbacks == null || appCallbacks.isEmpty() || TextUtils.isEmpty(widgetId))
        {
            return;
        }
        appCallbacks.remove(widgetId);
    }

    /**
     * The player callback captures callback directly, so events still reach JS after its map entry
     * has been removed.
     */
    private void start(MiniApp miniApp, String widgetId, String url, Surface surface, Rect rect,
                       CallNativeCallback callback)
    {
        MediaPlayers.getInstance().start(widgetId, url, surface, rect, new OnPlayerCallback()
        {
            @Override
            public void onReady()
            {
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("method", "ready");
                CallNativeCallback nativeCallback = callback;
                if (nativeCallback != null)
                {
                    // ready and videoSizeChanged pass true as a second argument to onResult.
                    // finish and failed use the one-argument form and then drop the registration.
                    nativeCallback.onResult(jsonObject, true);
                }
            }

            @Override
            public void onFinish()
            {
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("method", "finish");
                CallNativeCallback nativeCallback = callback;
                if (nativeCallback != null)
                {
                    nativeCallback.onResult(jsonObject);
                }
                removeCallback(widgetId, miniApp);
            }

            @Override
            public void OnError(int error, int extra)
            {
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("method", "failed");
                // For example, error 1 with extra -5 gives a message ending in 1===-5.
                jsonObject.add("message", "播放失败，错误信息：" + error +
                        "===" + extra);
                CallNativeCallback nativeCallback = callback;
                if (nativeCallback != null)
                {
                    nativeCallback.onResult(jsonObject);
                }
                removeCallback(widgetId, miniApp);
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den)
            {
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("method", "videoSizeChanged");
                // The four values are forwarded unchanged under their parameter names.
                jsonObject.add("width", width);
                jsonObject.add("height", height);
                jsonObject.add("sar_num", sar_num);
                jsonObject.add("sar_den", sar_den);

                CallNativeCallback nativeCallback = callback;

                if (nativeCallback != null)
                {
                    nativeCallback.onResult(jsonObject, true);
                }
            }
        });
    }

    private void stop(String widgetId)
    {
        MediaPlayers.getInstance().stop(widgetId);
    }

    private void showPlayerPiece(String mediaUrl, String title,Box box)
    {
        MediaPlayers.getInstance().showPlayerPiece(mediaUrl, title, box);
    }

    private void hidePlayerPiece()
    {
        MediaPlayers.getInstance().hidePlayerPiece();
    }

    @Override
    public JsPlugin get()
    {
        return this;
    }
}
