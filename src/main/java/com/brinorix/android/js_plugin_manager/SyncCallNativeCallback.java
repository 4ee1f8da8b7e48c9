/*
 * Answers a synchronous native call made through a JavaScript prompt by confirming that prompt
 * with a JSON string. Each typed onResult overload wraps its value in a JsonObject and funnels
 * into the three-argument onResult. That method disarms the timeout, adds the keep and cancel
 * flags, and confirms on the UI thread. A three-second timeout armed in the constructor confirms
 * an empty object if no result comes first; after that, results are dropped.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.JsPromptResult;
import com.brinorix.android.web_view.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

class SyncCallNativeCallback extends CallNativeCallback {

    private final WeakReference<MiniApp> miniApp;
    private final WeakReference<WebView> webView;
    private final String pluginName;
    private final String methodName;
    private final JsPromptResult callback;
    private final String messageName;
    /**
     * Written by the timeout task and read in the UI task, which is why it is volatile. Once it is
     * set, a later result is not confirmed a second time.
     */
    private volatile boolean canceled = false;

    public SyncCallNativeCallback(MiniApp miniApp, WebView webView, String pluginName, String methodName,
                                  JsPromptResult callback) {
        this.miniApp = new WeakReference<>(miniApp);
        this.webView = new WeakReference<>(webView);
        this.pluginName = pluginName;
        this.methodName = methodName;
        this.callback = callback;

        // The timestamp suffix separates the timers of calls made at different milliseconds. For
        // plugin "a" and method "b", the name is a_b_sync_call_timeout_ followed by the current
        // milliseconds.
        this.messageName = pluginName + "_" + methodName + "_sync_call_timeout_" + System.currentTimeMillis();

        // If no result removes this message within 3000 ms, the prompt is confirmed with "{}", so
        // the page's blocking prompt call returns instead of waiting.
        Executors.getInstance().sendMessage(messageName, 3 * 1000L, new Runnable() {
            @Override
            public void run() {
                canceled = true;
                callback.confirm("{}");
            }
        });
    }

    @Override
    public void onResult(Map<String, String> result, boolean keepCallbackMethod) {
        // Each map entry becomes one string property. An empty map yields an object that carries
        // only the two flags added later.
        JsonObject json = new JsonObject();

        Set<Map.Entry<String, String>> entrySet = result.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            json.addProperty(entry.getKey(), entry.getValue());
        }

        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, String value, boolean keepCallbackMethod) {
        // The single-value overloads build a one-property object under the given key; for example
        // ("ok", true) becomes {"ok":true} before the flags are appended.
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, boolean value, boolean keepCallbackMethod) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, int value, boolean keepCallbackMethod) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, double value, boolean keepCallbackMethod) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, float value, boolean keepCallbackMethod) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void onResult(String key, JsonObject value, boolean keepCallbackMethod) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        onResult(json, keepCallbackMethod);
    }

    @Override
    public void cancel() {
        // Cancelling confirms an empty result with the cancel flag true and the keep flag false.
        onResult(new JsonObject(), false, true);
    }


    @Override
    public void onResult(JsonObject result, boolean keepCallbackMethod) {
        onResult(result, keepCallbackMethod, false);
    }

    @Override
    public void onResult(final JsonObject result, final boolean keepCallbackMethod, final boolean cancelCallback) {

        // Disarming the timeout first stops it from confirming "{}" after a real result has been
        // handed over.
        Executors.getInstance().removeMessage(messageName);

        final JsonObject jsonObject = result;

        Executors.getInstance().tryUi(new Runnable() {

            @Override
            public void run() {

                // The timeout has already confirmed the prompt, so this result is discarded.
                if (canceled) {
                    return;
                }

                JsonObject _jsonObject = jsonObject;
                // A null result is replaced with an empty object so the flags can still be sent.
                if (_jsonObject == null) {
                    _jsonObject = new JsonObject();
                }

                _jsonObject.addProperty("yftechapp_prop_keep_method", keepCallbackMethod);
                _jsonObject.addProperty("yftechapp_prop_cancel_callback", cancelCallback);

                callback.confirm(_jsonObject.toString());
            }
        });
    }

    public JsPromptResult getCallback() {
        return callback;
    }

    private WebView getWebView() {
        return webView.get();
    }

    private MiniApp getMiniApp() {
        return miniApp.get();
    }
}
