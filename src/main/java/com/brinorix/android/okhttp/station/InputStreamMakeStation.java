/*
 * Copies an OkHttp response body into the cargo's response: the unread byte stream, the content
 * length, and the content type split into full type, "type/subtype" MIME and charset. The body's
 * own media type is preferred, with the raw Content-Type header as fallback. A missing response or
 * body is recorded with response.error.
 */
package com.brinorix.android.okhttp.station;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 站点:转成输入流
 */
public class InputStreamMakeStation extends HttpStation {

    @Override
    public boolean doStationWork(OkHttpStationCargo cargo) {

        if (cargo.okHttpResponse != null) {

            ResponseBody rb = cargo.okHttpResponse.body();
            if (rb != null) {


                String contentType = cargo.okHttpResponse.headers().get("Content-Type");

                // Only the stream handle is taken here, so reading it is left to later stations;
                // contentLength is -1 when OkHttp does not know the length.
                cargo.response.inputStream = rb.byteStream();
                cargo.response.contentLength = rb.contentLength();

                MediaType mType = rb.contentType();
                if (mType == null && contentType != null) {
                    // MediaType.parse gives null for a malformed header, which sends control to
                    // the else branch, where the raw header text is kept as contentType.
                    mType = MediaType.parse(contentType);
                }

                if (mType != null) {

                    Charset charset = mType.charset();
                    cargo.response.contentType = mType.toString();
                    // For "text/html; charset=utf-8" this gives mimeType "text/html" and charset
                    // "UTF-8", with parameters dropped from mimeType only.
                    cargo.response.mimeType = mType.type() + "/" + mType.subtype();
                    cargo.response.charset = (charset != null) ? charset.toString() : null;
                } else {
                    cargo.response.contentType = contentType;
                    cargo.response.mimeType = null;
                    cargo.response.charset = null;
                }

            } else {
                cargo.response.error("OkHttp Response Body is Null!");
            }
        } else {
            cargo.response.error("OkHttp Response is Null!");
        }

        // True is returned even after error() is called, so failure is carried in cargo.response
        // rather than in the return value.
        return true;
    }
}
