/*
 * Exposes image picking to mini-app JavaScript: onJsCall matches the method name, hands combined,
 * camera or gallery picks to the PhotoPicker singleton with a crop flag and the web view's box,
 * and answers through the callback. Successful picks go through getResult, which takes the cropped
 * or original bitmap, bounds it at 1024 by 1024 and returns it as base64 JPEG with its file path.
 * getBase64 re-encodes an image file at a caller-chosen JPEG quality. Calls that do not return
 * early go on to the JsPlugin base implementation.
 */
package com.brinorix.android.js_plugin_photo_picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.cipher.Ciphers;
import com.brinorix.android.image_loader.ImageLoader;
import com.brinorix.android.js_plugin.CallNativeCallback;
import com.brinorix.android.js_plugin.JsPlugin;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.photo_picker.PhotoPickCallback;
import com.brinorix.android.photo_picker.PhotoPickResult;
import com.brinorix.android.photo_picker.PhotoPicker;
import com.brinorix.android.web_view.WebView;

import java.io.ByteArrayOutputStream;

public class JsPluginPhotoPicker extends JsPlugin implements IAutoArrow<JsPlugin> {
    @Override
    public String getName() {
        return "拍照图片选择插件";
    }

    @Override
    public String getJsName() {
        return "JsPluginPhotoPicker";
    }

    @Override
    public String getVersion() {
        return "1.0.8";
    }

    @Override
    public boolean onJsCall(MiniApp miniApp, WebView webView, String method, JsonObject params, CallNativeCallback callback) {

        if (method.contentEquals("getPictureOrPhoto")) {
            boolean crop = false;//是否裁剪
            // crop stays false unless the key is present, and the flag is passed to the picker
            // together with the box miniApp gives for this web view.
            if (params.has("crop")) {
                crop = params.getAsJsonPrimitive("crop").getAsBoolean();
            }
            // When the picker reports back, a success is converted by getResult; a failure becomes
            // success false plus the picker's own message.
            PhotoPicker.getInstance().getPictureOrPhoto(new PhotoPickCallback() {
                @Override
                public void onResult(PhotoPickResult result) {
                    if (result.isSuccess()) {
                        JsonObject params = getResult(result);
                        callback.onResult(params);
                    } else {
                        JsonObject params = new JsonObject();
                        params.addProperty("success", false);
                        params.addProperty("message", result.getMessage());
                        callback.onResult(params);
                    }
                }
            },crop,miniApp.getBoxOfWebView(webView));
            // Returning true here skips the base-class dispatch at the end of the method.
            return true;
        }

        // Same flow as getPictureOrPhoto, routed through PhotoPicker.takePicture.
        if (method.contentEquals("takePicture")) {
            boolean crop = false;
            if (params.has("crop")) {
                crop = params.getAsJsonPrimitive("crop").getAsBoolean();
            }
            PhotoPicker.getInstance().takePicture(new PhotoPickCallback() {
                @Override
                public void onResult(PhotoPickResult result) {
                    if (result.isSuccess()) {
                        JsonObject params = getResult(result);
                        callback.onResult(params);
                    } else {
                        JsonObject params = new JsonObject();
                        params.addProperty("success", false);
                        params.addProperty("message", result.getMessage());
                        callback.onResult(params);
                    }
                }
            },crop,miniApp.getBoxOfWebView(webView));
            return true;
        }

        // Same flow again, routed through PhotoPicker.pickPhoto.
        if (method.contentEquals("pickPhoto")) {
            boolean crop = false;//是否裁剪
            if (params.has("crop")) {
                crop = params.getAsJsonPrimitive("crop").getAsBoolean();
            }
            PhotoPicker.getInstance().pickPhoto(new PhotoPickCallback() {
                @Override
                public void onResult(PhotoPickResult result) {
                    if (result.isSuccess()) {
                        JsonObject params = getResult(result);
                        callback.onResult(params);
                    } else {
                        JsonObject params = new JsonObject();
                        params.addProperty("success", false);
                        params.addProperty("message", result.getMessage());
                        callback.onResult(params);
                    }
                }
            },crop,miniApp.getBoxOfWebView(webView));
            return true;
        }

        if (method.contentEquals("getBase64")) {
            // A null params object or a missing path both end in the same fixed failure reply.
            if (params != null && params.has("path")) {
                Bitmap bitmap = null;
                // decodeFile gives null for an unreadable or non-image file, and an exception
                // while reading the path also leaves bitmap null, so both reach the failure branch
                // below.
                try {
                    bitmap = BitmapFactory.decodeFile(params.getAsJsonPrimitive("path").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // 0.75 is the default, and it is also kept when quality cannot be read as a
                    // float.
                    float quality = 0.75f;
                    if (params.has("quality")) {
                        try {
                            quality = params.getAsJsonPrimitive("quality").getAsFloat();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Clamps to 0.1..1.0 before scaling to a 10..100 JPEG quality: 0.05 becomes
                    // 10, 1.5 becomes 100, 0.333 truncates to 33.
                    quality = Math.min(Math.max(quality, 0.1f), 1.0f);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), baos);
                    String base64 = Ciphers.getInstance().base64Encode(baos.toByteArray());
                    try {
                        // Closing a ByteArrayOutputStream has no effect, but the close call still
                        // has to handle IOException.
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JsonObject obj = new JsonObject();
                    obj.addProperty("success", true);
                    obj.addProperty("result", base64);
                    callback.onResult(obj);
                } else {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("success", false);
                    obj.addProperty("message", "无法解析该路径");
                    callback.onResult(obj);
                }
            } else {
                JsonObject obj = new JsonObject();
                obj.addProperty("success", false);
                obj.addProperty("message", "请提供图片路径");
                callback.onResult(obj);
            }
        }

        return super.onJsCall(miniApp, webView, method, params, callback);
    }

    /**
     * Builds the success reply for all three pick methods: success true, image as base64 JPEG and
     * path.
     */
    private static JsonObject getResult(PhotoPickResult result) {
        JsonObject obj = new JsonObject();
        obj.addProperty("success", true);
        Bitmap bitmap;
        String path;
        // A cropped result supplies both the cropped bitmap and the crop file, so image and path
        // always describe the same pick.
        if (result.isCropped()) {
            bitmap = result.getCroppedImage();
            path = result.getCropFile().getAbsolutePath();
        } else {
            bitmap = result.getOriginImage();
            path = result.getOriginFile().getAbsolutePath();
        }

        // Resizes only when a side exceeds 1024: 2048x800 goes through ImageLoader.compress, while
        // 1024x1024 is encoded as is.
        if (bitmap.getWidth() > 1024 || bitmap.getHeight() > 1024) {
            bitmap = ImageLoader.compress(bitmap, 1024, 1024);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 whatever the size; caller quality applies only in getBase64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String base64 = Ciphers.getInstance().base64Encode(baos.toByteArray());
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        obj.addProperty("image", base64);//压缩后
        // The path points to the file on disk, not to the resized bitmap, so it may hold a larger
        // image than the base64 data.
        obj.addProperty("path", path);
        return obj;
    }

    @Override
    public JsPlugin get() {
        return this;
    }
}
