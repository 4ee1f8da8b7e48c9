/*
 * Sends a native plugin's result back to the page that asked for it. Every onResult overload wraps
 * its values in a JsonObject and ends in the three-argument onResult. That method wraps the data
 * again with the keep and cancel flags, fills the callback id and JSON into a script template, and
 * evaluates the script in the WebView. The mini app and WebView are held weakly, so a page that
 * has gone away simply gets no reply. cancel() sends an empty result with the cancel flag set.
 */
package com.brinorix.android.js_plugin_manager;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.ValueCallback;
import com.brinorix.android.web_view.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Controller类用来向前端传递返回值
 */
class DefaultCallNativeCallback extends CallNativeCallback {

    /**
     * Script template containing the placeholders BRINORIX_JS_CALLBACK_ID and
     * BRINORIX_JS_CALLBACK_RESULT, which are filled in for every result.
     */
    private final String callbackScript;
    /**
     * Weak references let the WebView and mini app be collected even while this callback is still
     * pending.
     */
    private final WeakReference<MiniApp> miniApp;
    private final WeakReference<WebView> webView;
    /**
     * A null or empty id means the page expects no reply, and the three-argument onResult then
     * drops every result.
     */
    private final String jsCallbackId;

    public DefaultCallNativeCallback(MiniApp miniApp, WebView webView, String jsCallbackId, String callbackScript) {
        this.miniApp = new WeakReference<>(miniApp);
        this.webView = new WeakReference<>(webView);
        this.jsCallbackId = jsCallbackId;
        this.callbackScript = callbackScript;
    }

    @Override
    public void onResult(Map<String, String> map, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();

        // Every value is added as a string; an empty map sends {} as the result.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            jsonParams.addProperty(entry.getKey(), entry.getValue());
        }
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, String value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, boolean value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, int value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, double value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, float value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void onResult(String paramName, JsonObject value, boolean keepCallbackMethod) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.add(paramName, value);
        this.onResult(jsonParams, keepCallbackMethod);
    }

    @Override
    public void cancel() {
        // keep=false with cancel=true tells the page to remove its stored callback; the result
        // itself is an empty object.
        this.onResult(new JsonObject(), false, true);
    }

    @Override
    public void onResult(JsonObject jsonParams, boolean keepCallbackMethod) {
        // Plain results are never cancellations; keepCallbackMethod alone decides whether the page
        // keeps the callback for more results.
        onResult(jsonParams, keepCallbackMethod, false);
    }

    @Override
    public void onResult(final JsonObject result, final boolean keepCallbackMethod, final boolean cancelCallbackMethod) {
        // All of the work, including the id check, runs inside the Runnable handed to tryUi rather
        // than directly in this method.
        Executors.getInstance().tryUi(new Runnable() {
            @Override
            public void run() {
                // 检测调用的回调Callback是否存在
                if (null == jsCallbackId || jsCallbackId.length() <= 0) {
                    return;
                }

                // Null once the WebView has been collected; in that case nothing is sent.
                WebView webView = getWebView();
                if (null != webView) {
                    JsonObject obj = new JsonObject();
                    // 对JsonObject为NULL的判断，防止生成类似：{"param_name":null}数据
                    if (result == null) {
                        obj.add("result", new JsonObject());
                    } else {
                        obj.add("result", result);
                    }
                    obj.addProperty(Constant.JS_PROPERTY_KEEP_METHOD, keepCallbackMethod);
                    obj.addProperty(Constant.JS_PROPERTY_CANCEL_CALLBACK, cancelCallbackMethod);
                    // Example: for id cb_3 and result {"a":1}, BRINORIX_JS_CALLBACK_ID becomes
                    // cb_3, and BRINORIX_JS_CALLBACK_RESULT becomes a JSON object with result
                    // {"a":1} and both flags false. The id goes through replaceAll, so $ and
                    // backslash in it act as regex replacement syntax. The JSON uses literal
                    // replace.
                    String script = callbackScript.replaceAll("BRINORIX_JS_CALLBACK_ID", jsCallbackId).replace("BRINORIX_JS_CALLBACK_RESULT", obj.toString());
                    int length = script.length();
                    // Whatever value the script returns is ignored.
                    webView.evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(String used_to_be_string) {

                        }
                    });
                }
            }
        });
    }

    public String getJsCallbackId() {
        return jsCallbackId;
    }

    private WebView getWebView() {
        return webView.get();
    }

    private MiniApp getMiniApp() {
        return miniApp.get();
    }

}
