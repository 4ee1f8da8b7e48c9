/*
 * Sends a Bitmap as a JPEG request body. The bitmap is encoded once, the first time getContent or
 * getContentLength is called, and the same bytes are reused after that. addInfo adds the bitmap's
 * width, height and pixel config to the body's JSON description.
 */
package com.brinorix.android.http.request.body;

import android.graphics.Bitmap;

import com.brinorix.android.json.JsonObject;

import java.io.ByteArrayOutputStream;

public class BitmapHttpBody extends HttpBody {
    private final Bitmap bitmap;
    /**
     * Cached JPEG bytes; stays null until the first getContentBytes call.
     */
    private byte[] contentBytes = null;

    public BitmapHttpBody(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public byte[] getContent() {
        return getContentBytes();
    }

    @Override
    public long getContentLength() {
        return getContentBytes().length;
    }

    /**
     * Compresses at quality 100. Any failure, including a null bitmap, is printed and leaves an
     * empty array cached, so the length then reports 0 and later calls do not retry.
     */
    private byte[] getContentBytes() {
        if (contentBytes == null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                contentBytes = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (contentBytes == null) {
                contentBytes = new byte[0];
            }
        }

        return contentBytes;
    }

    @Override
    protected void addInfo(JsonObject body) {
        if (bitmap != null) {
            body.addProperty("Width", bitmap.getWidth());
            body.addProperty("Height", bitmap.getHeight());
            Bitmap.Config config = bitmap.getConfig();
            if (config != null) {
                body.addProperty("Config", config.toString());
            }
        }
    }

    @Override
    public String getContentType() {
        return "image/jpeg";
    }
}
