package com.brinorix.android.mini_app;

import com.brinorix.android.web_view.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 跨域预检(OPTIONS)请求的本地应答。origin 或 headers 为空时允许任意来源或任意请求头。
 */
class OptionsAllowResponse {

    static WebResourceResponse build(String allowOrigin, String allowHeaders) {
        WebResourceResponse response = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        response.addHeaders(getHeaders(allowOrigin, allowHeaders));
        return response;
    }

    static Map<String, String> getHeaders(String allowOrigin, String allowHeaders) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", allowOrigin != null ? allowOrigin : "*");
        headers.put("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, HEAD, OPTIONS");
        headers.put("Access-Control-Allow-Headers", allowHeaders != null ? allowHeaders : "*");
        if (allowOrigin != null) {
            // 指定来源时允许携带 cookie
            headers.put("Access-Control-Allow-Credentials", "true");
        }
        return headers;
    }
}
