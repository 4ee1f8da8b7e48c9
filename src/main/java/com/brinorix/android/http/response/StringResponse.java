/*
 * Reads the whole body as UTF-8 text. When describing it, the text is embedded as a JSON tree if
 * the headers declare JSON, so the key-based censoring in HttpResponse can reach nested fields.
 * Any other text is stored as a plain string under "Content".
 */
package com.brinorix.android.http.response;

import com.brinorix.android.http.util.InputStreamUtil;
import com.brinorix.android.json.Json;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 网络请求结果封装对象-文本
 *
 */
public class StringResponse extends HttpResponse<String> {

    /**
     * 读取字节数组并按UTF-8转为文本
     * @param in 输入流
     */
    @Override
    public void read(InputStream in) {
        byte[] byteArray = InputStreamUtil.readAndClose(in);
        if (byteArray != null) {
            try {
                // The bytes are always decoded as UTF-8; the charset field is not consulted.
                response = new String(byteArray, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                response = null;
                e.printStackTrace();
            }
        } else {
            response = null;
        }
    }
    
    /**
     * 内容描述
     * @return JsonObject
     */
    @Override
    public JsonObject describeContent() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            // Only bodies whose headers mark them as JSON are parsed; all others go through as
            // plain text.
            if (isContentTypeApplicationJson(headers)) {
                JsonElement jsonElement = Json.getInstance().toJsonElement(response);
                if (jsonElement != null) {
                    // Objects and arrays are embedded as JSON trees. Any other element, such as a
                    // bare number or string, and a null parse result both fall back to the raw
                    // text.
                    if (jsonElement.isObject()) {
                        JsonObject json = jsonElement.asObject();
                        if (json != null) {
                            jsonObject.add("Content", json);
                        } else {
                            jsonObject.add("Content", response);
                        }
                    } else if (jsonElement.isArray()) {
                        JsonArray json = jsonElement.asArray();
                        if (json != null) {
                            jsonObject.add("Content", json);
                        } else {
                            jsonObject.add("Content", response);
                        }
                    } else {
                        jsonObject.add("Content", response);
                    }
                } else {
                    jsonObject.add("Content", response);
                }
            } else {
                jsonObject.add("Content", response);
            }
        }
        return jsonObject;
    }

    private boolean isContentTypeApplicationJson(Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            // The lookup depends on the header map's own key matching for "Content-Type". The
            // substring test also accepts values such as "application/json; charset=utf-8".
            String contentType = headers.get("Content-Type");
            if (contentType != null) {
                if (contentType.contains("application/json")) {
                    return true;
                }
            }
        }
        return false;
    }
}
