/*
 * Bridges page calls to the Wechat singleton. checkInstall, register and checkSupport compute and
 * reply on a background thread. pay validates its input, registers the app id, builds a
 * WechatPayRequest from payInfo and hands it to Wechat.pay. The pay outcome comes back through the
 * single payCallback field, which forwards it to the page callback stored in payJsCallback, so
 * only the most recent pay call's callback is kept. On attach, the plugin installs a uexWeiXin
 * object whose functions turn legacy calls and result codes into calls to this plugin.
 */
package com.brinorix.android.js_plugin_wechat;

import android.text.TextUtils;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.json.JsonParser;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;
import com.brinorix.android.wechat.Wechat;
import com.brinorix.android.wechat.WechatCallback;
import com.brinorix.android.wechat.WechatPayRequest;

public class JsPluginWechat extends JsPlugin implements IAutoArrow<JsPlugin> {
    @Override
    public String getJsName() {
        return "JsPluginWechat";
    }

    @Override
    public String getVersion() {
        return "1.0.16";
    }

    @Override
    public String getName() {
        return "微信插件";
    }

    @Override
    public JsPlugin get() {
        return this;
    }

    @Override
    public boolean onJsCall(MiniApp app, WebView webView, String method, JsonObject params, CallNativeCallback nativeCallback) {
        if (method.contentEquals("checkInstall")) {
            // The callback is invoked from the background thread itself; nothing moves it to the
            // UI thread.
            Executors.getInstance().background(()->{
               JsonObject result = new JsonObject();
               result.addProperty("isInstall", Wechat.getInstance().checkInstall());
               nativeCallback.onResult(result);
            });
            return true;
        } if (method.contentEquals("register")) {
            Executors.getInstance().background(()->{
                JsonObject result = new JsonObject();
                result.addProperty("success", Wechat.getInstance().register(params.get("appId").getAsString()));
                nativeCallback.onResult(result);
            });
            return true;
        } if (method.contentEquals("checkSupport")) {
            Executors.getInstance().background(()->{
                JsonObject result = new JsonObject();
                result.addProperty("isSupport", Wechat.getInstance().checkSupportApi());
                nativeCallback.onResult(result);
            });
            return true;
        } if (method.contentEquals("pay")) {
            // This check and the registration below run on the calling thread; only the failure
            // replies are deferred to a background thread.
            if (!Wechat.getInstance().checkInstall()) {
                Executors.getInstance().background(()->{
                    JsonObject result = new JsonObject();
                    result.addProperty("success", false);
                    result.addProperty("message", "未安装微信");
                    nativeCallback.onResult(result);
                });
                return true;
            }

            // Checks run in order: WeChat installed, top-level appId non-empty, payInfo non-empty,
            // registration succeeds. The first one that fails replies with success false and a
            // message. The top-level appId is the one registered, while payInfo's own appId goes
            // into the request.
            String appId = (params.getAsJsonPrimitive("appId") != null) ? params.getAsJsonPrimitive("appId").getAsString() : null;
            JsonObject payInfo = params.getAsJsonObject("payInfo");
            if (TextUtils.isEmpty(appId)) {
                Executors.getInstance().background(()->{
                    JsonObject result = new JsonObject();
                    result.addProperty("success", false);
                    result.addProperty("message", "微信未配置");
                    nativeCallback.onResult(result);
                });
                return true;
            }
            // Only a null or empty payInfo is rejected here; the individual keys are read later,
            // when the request is built.
            if ((payInfo == null) || (payInfo.size() == 0)) {
                Executors.getInstance().background(()->{
                    JsonObject result = new JsonObject();
                    result.addProperty("success", false);
                    result.addProperty("message", "无订单信息");
                    nativeCallback.onResult(result);
                });
                return true;
            }

            if (!Wechat.getInstance().register(appId)) {
                Executors.getInstance().background(()->{
                    JsonObject result = new JsonObject();
                    result.addProperty("success", false);
                    result.addProperty("message", "微信注册失败");
                    nativeCallback.onResult(result);
                });
                return true;
            }

            // All seven payInfo values are read as strings, and two keys are renamed on the way:
            // "package" becomes packageValue and "timestamp" becomes timeStamp.
            WechatPayRequest request = WechatPayRequest.create()
                    .appId(payInfo.get("appId").getAsString())
                    .partnerId(payInfo.get("partnerId").getAsString())
                    .prepayId(payInfo.get("prepayId").getAsString())
                    .packageValue(payInfo.get("package").getAsString())
                    .nonceStr(payInfo.get("nonceStr").getAsString())
                    .timeStamp(payInfo.get("timestamp").getAsString())
                    .sign(payInfo.get("sign").getAsString())
                    .build();
            // The page callback is stored before pay is started so that payCallback can find it,
            // and any callback from an earlier pay is replaced.
            payJsCallback = nativeCallback;
            Wechat.getInstance().pay(request, payCallback);
            return true;
        }
        return super.onJsCall(app, webView, method, params, nativeCallback);
    }

    @Override
    public void onAttachToWebView(MiniApp app, WebView webView) {
        // Exposes the uexWeiXin compatibility API, forwarding to window.Yftechapp.plugins.JsPluginWechat
        JsUtil.addObjectToWindowOnlyOnce(webView, "uexWeiXin", "{}");

        // setCallbackWindowName is defined as an empty function, so legacy pages can call it
        // without effect.
        StringBuilder setCallbackWindowName = new StringBuilder();
        setCallbackWindowName.append("function(){}; ");
        JsUtil.addObjectToTargetOnlyOnce(webView, "uexWeiXin", "setCallbackWindowName", setCallbackWindowName.toString());

        StringBuilder registerApp = new StringBuilder();
        // Calls the legacy cbRegisterApp(0, 0, code) with code 0 on success and 1 on failure, but
        // only if the page has defined it.
        registerApp.append("function(appId){");
        registerApp.append("  window.Yftechapp.plugins.JsPluginWechat.register({appId:appId,universalLink:\"\"},function(result){");
        registerApp.append("  if(typeof uexWeiXin.cbRegisterApp === \"function\"){");
        registerApp.append("    uexWeiXin.cbRegisterApp(0, 0, result.success ? 0 : 1);");
        registerApp.append("  }");
        registerApp.append("});");
        registerApp.append("  }  ");
        JsUtil.addObjectToTargetOnlyOnce(webView, "uexWeiXin", "registerApp", registerApp.toString());

        StringBuilder isSupportPay = new StringBuilder();
        // Calls the legacy cbIsSupportPay(0, 0, code) with code 0 when supported and 1 otherwise,
        // but only if the page has defined it.
        isSupportPay.append("function(){");
        isSupportPay.append("  window.Yftechapp.plugins.JsPluginWechat.checkSupport({},function(result){");
        isSupportPay.append("  if(typeof uexWeiXin.cbIsSupportPay === \"function\"){");
        isSupportPay.append("    uexWeiXin.cbIsSupportPay(0, 0, result.isSupport ? 0 : 1);");
        isSupportPay.append("  }");
        isSupportPay.append("});");
        isSupportPay.append("  }  ");
        JsUtil.addObjectToTargetOnlyOnce(webView, "uexWeiXin", "isSupportPay", isSupportPay.toString());

        // Maps the lowercase keys of the legacy pay parameters to the plugin's pay request
        StringBuilder startPay = new StringBuilder();
        // payParams must be a JSON string, because JSON.parse throws on anything else. Its appid
        // becomes the top-level appId, so a missing appid fails the non-empty appId check on the
        // Java side.
        startPay.append("function(payParams){");
        startPay.append("  var oldParams = JSON.parse(payParams); ");
        startPay.append("var newParams = { ");
        startPay.append("  appId:oldParams.appid, ");
        startPay.append("   nonceStr:oldParams.noncestr, ");
        startPay.append("   package:oldParams.package, ");
        startPay.append("   partnerId:oldParams.partnerid, ");
        startPay.append("   prepayId:oldParams.prepayid, ");
        startPay.append("   sign:oldParams.sign, ");
        startPay.append("   timestamp:oldParams.timestamp ");
        startPay.append(" };");
        // The pay branch on the Java side reads only appId and payInfo, so the universalLink value
        // passed here has no effect there.
        startPay.append("  window.Yftechapp.plugins.JsPluginWechat.pay({appId:newParams.appId, universalLink:'compatible', payInfo:newParams},function(result){");
        startPay.append("  if(typeof uexWeiXin.cbStartPay === \"function\"){");
        // The legacy callback receives a JSON string with errCode 0 on success and -1 otherwise.
        startPay.append("    uexWeiXin.cbStartPay(JSON.stringify({errCode:result.success?0:-1}));");
        startPay.append("  }");
        startPay.append("});");
        startPay.append("  }  ");
        JsUtil.addObjectToTargetOnlyOnce(webView, "uexWeiXin", "startPay", startPay.toString());
    }

    /**
     * Holds the page callback of the most recent pay call. Nothing shown here clears it.
     */
    private CallNativeCallback payJsCallback;
    /**
     * A single final instance, so every call to Wechat.pay gets the same listener. The reply it
     * builds has the shape {success, message, result}.
     */
    private final WechatCallback payCallback = new WechatCallback() {
        @Override
        public void onResult(boolean success, String message, JsonObject payResult) {
            JsonObject result = new JsonObject();
            result.addProperty("success", success);
            result.addProperty("message", message);
            // payResult is turned into a string and parsed back into a JsonObject; a null
            // payResult becomes an empty object.
            result.add("result", (payResult != null) ? JsonParser.parseString(payResult.toString()) : new JsonObject());
            // The reply is sent on whatever thread Wechat calls back on; no executor is involved.
            if (payJsCallback != null) {
                payJsCallback.onResult(result);
            }
        }
    };
}
