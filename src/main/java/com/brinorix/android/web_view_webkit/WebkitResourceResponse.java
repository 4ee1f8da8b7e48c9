/*
 * Converts the library's response into a platform WebResourceResponse. MIME type, encoding and
 * data stream go through the constructor, then the status code, reason phrase and headers are set
 * on the result.
 */
package com.brinorix.android.web_view_webkit;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

class WebkitResourceResponse extends WebResourceResponse {

    private WebkitResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public static WebResourceResponse copy(com.brinorix.android.web_view.WebResourceResponse response) {
        WebkitResourceResponse webResourceResponse = new WebkitResourceResponse(
                response.getMimeType(),
                response.getEncoding(),
                response.getData()
        );
        // The platform throws IllegalArgumentException for a status code outside 100–599 or inside
        // 300–399, and for an empty reason phrase.
        webResourceResponse.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        webResourceResponse.setResponseHeaders(response.getHeaders());
        return webResourceResponse;
    }
}
