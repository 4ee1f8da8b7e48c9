/*
 * Exposes a pay call to mini-app JavaScript and forwards it to the Alipay singleton, turning its
 * result into a JsonObject for the CallNativeCallback. When attached to a WebView, it also injects
 * a window.uexAliPay.payWithOrder shim. The shim routes through the same pay call and reduces the
 * result to a 0/1 code plus a message. Any other call name goes to JsPlugin's handler.
 */
package com.brinorix.android.js_plugin_alipay;

import com.brinorix.android.alipay.Alipay;
import com.brinorix.android.alipay.AlipayPayCallback;
import com.brinorix.android.alipay.AlipayPayResult;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.json.JsonParser;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

public class JsPluginAlipay extends JsPlugin implements IAutoArrow<JsPlugin> {
	@Override
	public JsPlugin get() {
		return this;
	}

	@Override
	public String getJsName() {
		return "JsPluginAlipay";
	}

	@Override
	public String getName() {
		return "支付宝插件";
	}

	@Override
	public String getVersion() {
		return "1.0.5";
	}

	@Override
	public boolean onJsCall(MiniApp app, WebView webview, String s, JsonObject jsonObject, CallNativeCallback callback) {
		if (s.contentEquals("pay")) {
			// A missing payInfo key yields null here, so the missing case and the empty-string
			// case take the same failure branch below.
			String payInfo = jsonObject.getAsJsonPrimitive("payInfo") == null ? null : jsonObject.getAsJsonPrimitive("payInfo").getAsString();
			if (payInfo == null || payInfo.length() == 0) {
				// The failure response is delivered from the background executor, not
				// synchronously inside onJsCall.
				Executors.getInstance().background(() -> {
					JsonObject resp = new JsonObject();
					resp.addProperty("success", false);
					resp.addProperty("message", "无订单信息");
					callback.onResult(resp);
				});
			} else {
				Alipay.getInstance().pay(payInfo, new AlipayPayCallback() {
					@Override
					public void onResult(AlipayPayResult alipayPayResult) {
						JsonObject resp = new JsonObject();
						// success is true only when the result status is exactly the string
						// "9000"; any other status reports false alongside the message and memo.
						resp.addProperty("success", alipayPayResult.getResultStatus().contentEquals("9000"));
						resp.addProperty("message", alipayPayResult.getMessage());
						resp.addProperty("memo", alipayPayResult.getMemo());
						// The result is re-parsed from its string form so it is nested as a JSON
						// value rather than as a quoted string.
						resp.add("result", JsonParser.parseString(alipayPayResult.getResult().toString()));
						callback.onResult(resp);
					}
				});
			}
			return true;
		}
		return super.onJsCall(app, webview, s, jsonObject, callback);
	}


	@Override
	public void onAttachToWebView(MiniApp app, WebView webView) {
		// This must run before the payWithOrder script, whose guard skips the assignment while
		// uexAliPay is still undefined.
		JsUtil.addObjectToWindowOnlyOnce(webView, "uexAliPay", "{}");
		JsUtil.addObjectToTargetOnlyOnce(webView, "uexAliPay", "payWithOrder", "function(payInfo, callback){" +
				"window.Yftechapp.plugins.JsPluginAlipay.pay({payInfo:payInfo,scheme:\"\"}, function(result){" +
				"  if(typeof callback === 'function'){" +
				"    callback(result.success ? 0 : 1,result.message);" +
				"  }" +
				"});" +
				"}");
		super.onAttachToWebView(app, webView);
	}
}
