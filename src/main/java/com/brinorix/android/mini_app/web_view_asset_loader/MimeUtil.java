package com.brinorix.android.mini_app.web_view_asset_loader;

import com.brinorix.android.file.util.MimeTypeUtil;

import java.net.URLConnection;

/**
 * Guesses the mime type of a served file from its name.
 */
class MimeUtil {

    /**
     * Looks in the file library's table and the system map, then in Java's table, and falls back
     * to text/plain.
     */
    static String guessMimeType(String path) {
        String mimeType = MimeTypeUtil.getInstance().getMimeType(path);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(path);
        }
        return mimeType != null ? mimeType : "text/plain";
    }
}
