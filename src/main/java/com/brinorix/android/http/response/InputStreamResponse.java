/*
 * Keeps the body as the unread stream itself, so reading and closing it are left to the caller.
 * Its description says only whether a stream is present.
 */
package com.brinorix.android.http.response;

import com.brinorix.android.json.JsonObject;

import java.io.InputStream;

/**
 * 网络请求结果封装对象-输入流
 *
 */
public class InputStreamResponse extends HttpResponse<InputStream> {

    /**
     * 流
     * @param in 输入流
     */
    @Override
    public void read(InputStream in) {
        // The stream is stored without being read, so describing this response never consumes the
        // body.
        response = in;
    }

    /**
     * 内容描述
     * @return JsonObject
     */
    @Override
    public JsonObject describeContent() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            jsonObject.add("InputStream", "InputStream");
        } else {
            jsonObject.add("InputStream", "null");
        }
        return jsonObject;
    }

}
