/*
 * Bridges a page call named "detect" to the face detector. onJsCall passes the page's callback to
 * detectFace, which starts a collection on the detector singleton. When the collection finishes,
 * it replies with a JSON object holding success, message and faceImageBase64. A captured bitmap is
 * JPEG-compressed and Base64-encoded by createBase64 before it is sent.
 */
package com.brinorix.android.js_plugin_face_detector;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.face_detector.FaceCollectCallback;
import com.brinorix.android.face_detector.FaceDetector;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.web_view.WebView;

import java.io.ByteArrayOutputStream;

public class JsPluginFaceDetector extends JsPlugin implements IAutoArrow<JsPlugin> {

    @Override
    public void onInit(Context context) {
        super.onInit(context);
    }


    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String functionName, JsonObject jsonParams, final CallNativeCallback callback) {
        Logs.get().i("JsPluginFaceDetector  onJsCall:" + functionName);

        // Only "detect" starts a collection; any other name does nothing here but is still
        // reported as handled below.
        if (functionName.contentEquals("detect")) {
            detectFace(callback);
        }

        // Returning true for every name makes JsPluginGroup.onJsCall stop asking other members,
        // even for names this plugin does not know.
        return true;
    }

    private void detectFace(final CallNativeCallback callback) {
        FaceDetector.getInstance().collect(new FaceCollectCallback() {
            @Override
            public void onFinish(boolean bOK, String msg, Bitmap bitmap) {
                // All three outcomes reply with the same three keys, so the page can always read
                // faceImageBase64: success with an image, success without a bitmap (empty string),
                // and failure carrying the detector's own message.
                if (bOK) {
                    if (bitmap != null) {
                        // A quality of 1.0 passes the clamp unchanged and becomes JPEG quality
                        // 100.
                        String base64 = createBase64(bitmap, 1.0F);

                        JsonObject jsonParams = new JsonObject();
                        jsonParams.addProperty("success", true);
                        jsonParams.addProperty("message", "检测完成");
                        jsonParams.addProperty("faceImageBase64", base64);
                        callback.onResult(jsonParams);
                    } else {
                        JsonObject jsonParams = new JsonObject();
                        jsonParams.addProperty("success", false);
                        jsonParams.addProperty("message", "未找到图片");
                        jsonParams.addProperty("faceImageBase64", "");
                        callback.onResult(jsonParams);
                    }
                } else {
                    JsonObject jsonParams = new JsonObject();
                    jsonParams.addProperty("success", false);
                    jsonParams.addProperty("message", msg);
                    jsonParams.addProperty("faceImageBase64", "");
                    callback.onResult(jsonParams);
                }
            }
        });
    }

    private String createBase64(Bitmap bitmap, float quality) {
        if (null != bitmap) {
            // Clamps quality to 0.1..1.0 so compress gets 10..100: 0.05 becomes 0.1, giving 10;
            // 1.5 becomes 1.0, giving 100; and 0.555 gives 55 because the cast truncates 55.5.
            if (quality < 0.1F) {
                quality = 0.1F;
            } else if (quality > 1.0F) {
                quality = 1.0F;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100.0F), baos);
            byte[] bytes = baos.toByteArray();
            return Ciphers.getInstance().base64Encode(bytes);
        } else {
            // A null bitmap yields an empty string rather than null.
            return "";
        }
    }

    public String getName() {
        return "人脸采集插件";
    }

    public String getVersion() {
        return "1.0.18";
    }

    public String getJsName() {
        return "JsPluginFaceDetector";
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
