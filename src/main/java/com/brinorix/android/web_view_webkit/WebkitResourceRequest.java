/*
 * Adapts a platform resource request to the library type, either by wrapping a real request or by
 * building one from a URL string. Getters fall back to EMPTY_HEADER, EMPTY_METHOD and Uri.EMPTY
 * when the wrapped request is null.
 */
package com.brinorix.android.web_view_webkit;

import android.net.Uri;

import com.brinorix.android.web_view.WebResourceRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class WebkitResourceRequest extends WebResourceRequest {

    public static final String EMPTY_METHOD = "";
    /**
     * The same HashMap instance is returned to every caller of getRequestHeaders whose request is
     * null.
     */
    public static final HashMap<String, String> EMPTY_HEADER = new HashMap<>();

    private final android.webkit.WebResourceRequest request;

    private WebkitResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    private WebkitResourceRequest(String url) {
        final Uri uri = Uri.parse(url);
        this.request = new android.webkit.WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return uri;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Wraps the given object rather than copying it. A null request is accepted and makes the
     * getters use their fallbacks.
     */
    public static WebkitResourceRequest copy(android.webkit.WebResourceRequest request) {
        return new WebkitResourceRequest(request);
    }

    public static WebResourceRequest copy(String url) {
        return new WebkitResourceRequest(url);
    }

    public Map<String, String> getRequestHeaders() {
        if (request != null) {
            return this.request.getRequestHeaders();
        } else
            return EMPTY_HEADER;
    }

    public String getMethod() {
        if (request != null) {
            return this.request.getMethod();
        } else
            return EMPTY_METHOD;
    }

    public Uri getUrl() {
        if (request != null) {
            return this.request.getUrl();
        } else
            return Uri.EMPTY;
    }
}
