package com.brinorix.android.js_plugin_take_picture;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file.
 */
class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Writes the bitmap to path as JPEG, at quality 100, or 60 when compress is set.
     */
    static void saveBitmap(boolean compress, Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 60 : 100, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }
}
