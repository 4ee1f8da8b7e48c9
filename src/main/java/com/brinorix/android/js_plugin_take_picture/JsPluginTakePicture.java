package com.brinorix.android.js_plugin_take_picture;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

/**
 * Lets a mini app page take a picture: "takePicture" opens the full-screen capture (TakePicturePiece)
 * in the page's box and answers {success:true, path} with the saved JPEG once it is confirmed, or
 * {success:false, message} when the capture is left or cannot start.
 * Parameters, all optional: cameraType ("front", "back", else cameraId is used), cameraId,
 * orientation (0 or less: follow the device), flip, isCompress, rootPath (the picture goes to
 * rootPath/tempPic; the program's root folder when not given), isNeedSecondScreen.
 */
public class JsPluginTakePicture extends JsPlugin implements IAutoArrow<JsPlugin> {
    @Override
    public String getName() {
        return "拍照插件";
    }

    @Override
    public String getJsName() {
        return "JsPluginTakePicture";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String method, JsonObject params, CallNativeCallback callback) {
        if (method.contentEquals("takePicture")) {
            JsonObject p = params != null ? params : new JsonObject();
            Box box = miniApp.getBoxOfWebView(webView);
            if (box == null) {
                callback.onResult(failure("找不到页面"));
                return true;
            }
            TakePicturePiece piece = new TakePicturePiece(p.getString("cameraType", null), p.getInt("cameraId", 0),
                    p.getInt("orientation", 0), p.getBool("flip", false), p.getBool("isCompress", false),
                    p.getString("rootPath", Files.getInstance().getRootDirPath()), p.getBool("isNeedSecondScreen", false));
            box.add(piece, (result, taken) -> {
                if (result == Result.OK && taken.getPicPath() != null) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("success", true);
                    answer.addProperty("path", taken.getPicPath());
                    callback.onResult(answer);
                } else {
                    callback.onResult(failure(result == Result.OK ? "保存图片失败" : "未拍照"));
                }
            });
            return true;
        }
        return super.onJsCall(miniApp, webView, method, params, callback);
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
