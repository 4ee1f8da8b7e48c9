/*
 * Handles the page's "show" action by turning its parameters into a native toast, and on attach
 * installs a legacy uexWindow.toast function that calls back into that same action. The text comes
 * from "content", or from "message" when "content" is absent. The duration is converted from
 * seconds to milliseconds. Success is reported even when no toast is shown. Every other action is
 * passed to the base plugin.
 */
package com.brinorix.android.js_plugin_toast;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.Box;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.toast.Toast;
import com.brinorix.android.web_view.WebView;

public class JsPluginToast extends JsPlugin implements IAutoArrow<JsPlugin> {

    @Override
    public String getJsName() {
        return "JsPluginToast";
    }

    @Override
    public String getVersion() {
        return "1.0.9";
    }

    @Override
    public String getName() {
        return "Toast插件";
    }

    @Override
    public JsPlugin get() {
        return this;
    }

    @Override
    public boolean onJsCall(MiniApp app, WebView view, String action, JsonObject params, CallNativeCallback callback) {
        if (action.contentEquals("show")) {
            // Duration stays 0 when the key is missing or cannot be read as a number; the error is
            // only printed and the toast still shows. The page gives seconds (the uexWindow shim
            // turns its milliseconds into seconds), the toast takes milliseconds.
            long duration = 0L;
            if (params.has("duration")) {
                try {
                    // Multiplying by 1000 and casting truncates the value: 2.5 becomes 2500, and
                    // 0.0015 becomes 1 rather than 1.5.
                    duration = (long) (params.get("duration").getAsDouble() * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String message = null;
            // When both keys are present, "content" wins and "message" is ignored.
            if (params.has("content")) {
                message = params.get("content").getAsString();
            } else if (params.has("message")) {
                message = params.get("message").getAsString();
            }

            // A missing or empty message skips the toast, but the success reply below is still
            // sent.
            if (message != null && message.length() > 0) {
                Box box = app.getBoxOfWebView(view);
                Toast.getInstance().show(message, duration, box);
            }

            callback.onResult("result", "success");
            return true;
        }

        // Actions other than "show" are handled, or rejected, by the base plugin.
        return super.onJsCall(app, view, action, params, callback);
    }

    @Override
    public void onAttachToWebView(MiniApp app, WebView view) {
        super.onAttachToWebView(app, view);
        // Exposes uexWindow.toast(var1, var2, content, duration), duration given in milliseconds
        JsUtil.addObjectToWindowOnlyOnce(view, "uexWindow", "{}");

        StringBuilder script = new StringBuilder();
        script.append("function(var1, var2, content, duration){  ");
        script.append("window.Yftechapp.plugins.JsPluginToast.show({content:content,duration:duration / 1000.0});  ");
        script.append("}");
        // This must run after the uexWindow object is created above, because the guarded script
        // assigns nothing unless uexWindow already exists. A toast function the page has already
        // defined is kept as it is.
        JsUtil.addObjectToTargetOnlyOnce(view, "uexWindow", "toast", script.toString());
    }
}
