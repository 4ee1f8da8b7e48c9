/*
 * Reads a whole response body into memory and decodes it into an Android Bitmap. When the response
 * is described for logging, it reports the decoded image's width, height and pixel memory size.
 */
package com.brinorix.android.http.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brinorix.android.http.response.format.ByteLengthFormatter;
import com.brinorix.android.http.util.InputStreamUtil;
import com.brinorix.android.json.JsonObject;

import java.io.InputStream;

/**
 * 网络请求结果封装对象-位图
 *
 */
public class BitmapResponse extends HttpResponse<Bitmap> {
    
    /**
     * 读取字节数组并解码为位图
     * @param in 输入流
     */
    @Override
    public void read(InputStream in) {
        // The stream is read fully and closed here, so the body cannot be read again after this
        // call.
        byte[] byteArray = InputStreamUtil.readAndClose(in);
        if (byteArray != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so response
            // can be null even when bytes were read.
            response =  BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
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
            jsonObject.addProperty("Width", response.getWidth());
            jsonObject.addProperty("Height", response.getHeight());
            // Size is the bitmap's pixel allocation in memory, not the downloaded byte count; a
            // 100x50 ARGB_8888 image gives 100*50*4 = 20000.
            jsonObject.addProperty("Size", byteSizeOf(response));
            jsonObject.addProperty("SizeFormat", ByteLengthFormatter.format(byteSizeOf(response), true));
        }
        return jsonObject;
    }
    
    private int byteSizeOf(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
