/*
 * JavaScript bridge plugin that gives mini apps code scanning and code generation. onJsCall
 * dispatches on the function name to ScanCode and answers through the callback with a JSON object.
 * scan first waits in SurfaceCacheStorage until the named widget has both a surface and a size.
 * scanPiece chooses between two ScanCode entry points by device manufacturer. On attach the plugin
 * also injects a window.uexScanCode helper that wraps create output as a data URI.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.os.Build;
import android.text.TextUtils;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.camera.param.CameraScale;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.scan_code.ScanCallback;
import com.brinorix.android.scan_code.ScanCode;
import com.brinorix.android.web_view.WebView;

public class JsPluginQrCode extends JsPlugin implements IAutoArrow<JsPlugin> {
    @Override
    public boolean onJsCall(final MiniApp miniApp, WebView webView, String function, JsonObject params, final CallNativeCallback callback) {
        // Every handled name returns true, even when it only replies with an error or sends no
        // reply at all. Unknown names return false.
        if (function.contentEquals("scan")) {

            JsonElement jsonWidgetId = params.get("widgetId");
            // Without widgetId there is no surface to wait for, so the call fails at once with
            // success false and method onFailed.
            if (jsonWidgetId == null) {
                JsonObject result = new JsonObject();
                result.add("success", false);
                result.add("method", "onFailed");
                result.add("message", "请提供widgetId参数");
                callback.onResult(result);
                return true;
            }
            // The lambda runs only once the widget's surface and rect are both cached. That may be
            // right away or on a later surface or rect event.
            SurfaceCacheStorage.getInstance().checkSurface(miniApp, webView, jsonWidgetId.getAsString(), (surface, rect) -> {
                ScanCode.getInstance().scan(surface, rect, new ScanCallback() {
                    @Override
                    public void onResult(String result) {
                        JsonObject txt_result = new JsonObject();
                        // A null or empty scan result is reported as an empty string.
                        txt_result.add("result", TextUtils.isEmpty(result) ? "" : result);
                        if (callback != null)
                            callback.onResult(txt_result);

                    }

                    @Override
                    public void onCancel() {
                        JsonObject result = new JsonObject();
                        result.add("action", "cancel");
                        if (callback != null)
                            callback.onResult(result);

                    }
                });
            });


            return true;
        } else if (function.contentEquals("scanPiece")) {
            final JsonElement jsonShowMessage = params.get("message");
            final JsonElement jsonWidth = params.get("width");
            final JsonElement jsonHeight = params.get("height");
            JsonElement jsonCameraScale = params.get("cameraScale");
            CameraScale cameraScale = null;
            // Only the exact strings CENTER_CROP and FIT_CENTER select a scale; anything else
            // leaves cameraScale null.
            if (jsonCameraScale != null) {
                String cameraScaleStr = jsonCameraScale.toString();
                if (!TextUtils.isEmpty(cameraScaleStr)) {
                    switch (cameraScaleStr) {
                        case "CENTER_CROP":
                            cameraScale = CameraScale.CENTER_CROP;
                            break;
                        case "FIT_CENTER":
                            cameraScale = CameraScale.FIT_CENTER;
                            break;
                    }
                }
            }
            ScanCallback scanCallback = new ScanCallback() {
                @Override
                public void onResult(String result) {
                    JsonObject txt_result = new JsonObject();
                    txt_result.add("result", TextUtils.isEmpty(result) ? "" : result);
                    if (callback != null)
                        callback.onResult(txt_result);

                }

                @Override
                public void onCancel() {
                    JsonObject result = new JsonObject();
                    result.add("action", "cancel");
                    if (callback != null)
                        callback.onResult(result);
                }
            };
            // The manufacturer name is lowercased so that case differences still match. A null or
            // empty name takes the scanPiece branch.
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer))
                manufacturer = manufacturer.toLowerCase();
            if ("sunmi".equals(manufacturer) ||
                    "landi".equals(manufacturer)) {
                // This branch passes only the message and ignores width, height and cameraScale.
                ScanCode.getInstance().scanHmsPiece(jsonShowMessage != null ? jsonShowMessage.toString() : null,
                        scanCallback);
            } else {
                // A missing width or height is passed as 0.
                ScanCode.getInstance().scanPiece(jsonShowMessage != null ? jsonShowMessage.toString() : null,
                        jsonWidth != null ? jsonWidth.toInt() : 0,
                        jsonHeight != null ? jsonHeight.toInt() : 0,
                        cameraScale,
                        scanCallback);
            }
            return true;
        } else if (function.contentEquals("stop")) {
            // Stops the current scan and replies with result true.
            ScanCode.getInstance().stop();
            callback.onResult("result", true);
            return true;
        } else if (function.contentEquals("create")) {
            // Without data no reply is sent, though the call still counts as handled.
            if (params.get("data") != null) {
                String data = params.get("data").toString();
                String result = ScanCode.getInstance().createQrCodeToBase64(data);
                JsonObject txt_result = new JsonObject();
                txt_result.add("result", TextUtils.isEmpty(result) ? "" : result);
                if (callback != null)
                    callback.onResult(txt_result);
            }
            return true;
        } else if (function.contentEquals("createBarCode")) {
            // Same flow as create, but renders a bar code.
            if (params.get("data") != null) {
                String data = params.get("data").toString();
                String result = ScanCode.getInstance().createBarCodeToBase64(data);
                JsonObject txt_result = new JsonObject();
                txt_result.add("result", TextUtils.isEmpty(result) ? "" : result);
                if (callback != null)
                    callback.onResult(txt_result);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAttachToWebView(MiniApp miniApp, WebView webView) {
        // The object is created before the helper is added to it, because the helper's guard only
        // assigns when uexScanCode is already defined.
        JsUtil.addObjectToWindowOnlyOnce(webView, "uexScanCode", "{}");
        // getScanCodeBase64 calls create on JsPluginQrCode._ synchronously, passing
        // params.ScanCode as data. It prefixes the base64 text with a JPEG data URI header and
        // returns it as a one-element array.
        JsUtil.addObjectToTargetOnlyOnce(webView, "uexScanCode", "getScanCodeBase64", "function(params){" +
                "  var result = [];" +
                "    result[0] = 'data:image/jpeg;base64,'+JsPluginQrCode._.create({'data':params.ScanCode}).result;" +
                "    return result;" +
                "  }");
    }

    @Override
    public String getJsName() {
        return "JsPluginQrCode";
    }

    @Override
    public String getName() {
        return "二维码插件";
    }

    @Override
    public String getVersion() {
        return "1.0.38";
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
