/*
 * Keeps the response body as a raw byte array and describes it by its length, both as a number of
 * bytes and as formatted text.
 */
package com.brinorix.android.http.response;

import com.brinorix.android.http.response.format.ByteLengthFormatter;
import com.brinorix.android.http.util.InputStreamUtil;
import com.brinorix.android.json.JsonObject;

import java.io.InputStream;

/**
 * 网络请求结果封装对象-字节数组
 *
 */
public class ByteArrayResponse extends HttpResponse<byte[]> {

    /**
     * 字节数组
     * @param in 输入流
     */
    @Override
    public void read(InputStream in) {
        // The stream is consumed and closed; response is whatever the read helper yields, possibly
        // null.
        response = InputStreamUtil.readAndClose(in);
    }
    
    /**
     * 内容描述
     * @return JsonObject
     */
    @Override
    public JsonObject describeContent() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            jsonObject.add("Size", response.length);
            jsonObject.add("SizeFormat", ByteLengthFormatter.format(response.length, true));
        } else {
            // A null body is reported as zero bytes rather than left out, so the description
            // always has both keys.
            jsonObject.add("Size", 0);
            jsonObject.add("SizeFormat", "0B");
        }
        return jsonObject;
    }
}
