/*
 * A multipart part that carries a Bitmap as JPEG at quality 100, with a fixed file name and
 * content type. HttpPart caches the encoded bytes, and addInfo adds the width, height and pixel
 * config.
 */
package com.brinorix.android.http.request.parts;

import android.graphics.Bitmap;

import com.brinorix.android.json.JsonObject;

import java.io.ByteArrayOutputStream;

public class BitmapHttpPart extends HttpPart {
    private final Bitmap bitmap;

    public BitmapHttpPart(String name, Bitmap bitmap) {
        super(name);
        this.bitmap = bitmap;
    }

    @Override
    public byte[] read() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Unlike addInfo, this needs a non-null bitmap. There is no catch here, so any failure
        // propagates to whoever called getContent or toJsonObject.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        return baos.toByteArray();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void addInfo(JsonObject part) {
        if (bitmap != null) {
            part.addProperty("Width", bitmap.getWidth());
            part.addProperty("Height", bitmap.getHeight());
            Bitmap.Config config = bitmap.getConfig();
            if (config != null) {
                part.addProperty("Config", config.toString());
            }
        }
    }

    @Override
    public String getContentType() {
        return "image/jpeg";
    }

    @Override
    public String getFileName() {
        return "image.jpeg";
    }
}
