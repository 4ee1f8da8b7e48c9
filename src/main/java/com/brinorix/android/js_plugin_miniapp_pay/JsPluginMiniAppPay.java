/*
 * Handles the two payment commands sent from mini-app web views. It passes the request's "data"
 * member to PayUtils and answers through the callback; any other command goes to the base JsPlugin
 * handler.
 */
package com.brinorix.android.js_plugin_miniapp_pay;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

public class JsPluginMiniAppPay extends JsPlugin implements IAutoArrow<JsPlugin> {

    @Override
    public String getName() {
        return "JsPluginMiniAppPay";
    }

    @Override
    public String getVersion() {
        return "1.0.9";
    }

    @Override
    public boolean onJsCall(MiniApp miniApp,WebView webView, String command, JsonObject data, CallNativeCallback callback) {
        // payByWx needs a JsonObject, so "data" is re-parsed from its string form. This branch has
        // no try, so a parse or launch exception propagates and no callback is sent.
        if (command.contentEquals("payByWx")) {
            PayUtils.payByWx(new JsonObject(data.get("data").toString()));
            Logs.get().e("JsPluginMiniAppPay 调用参数：" + data.toString());
            // startSuccess only reports that the launch was issued; no payment outcome is awaited.
            callback.onResult("result", "startSuccess", true);
            return true;
        }  else if (command.contentEquals("payByAli")) {
            try {
                Logs.get().e("JsPluginMiniAppPay 调用参数：" + data.toString());
                PayUtils.payByAli(data.get("data").toString());
                callback.onResult("result", "startSuccess", true);
            } catch (Exception e) {
                // payByAli catches its own exceptions, so startFailed follows only a failure in
                // logging or in reading or stringifying "data".
                callback.onResult("result", "startFailed", true);
            }
            return true;
        }
        return super.onJsCall(miniApp,webView, command, data, callback);
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
