package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After the rest of the chain has run, takes the Set-Cookie header and stores it in a
 * CookieManager under the request URL, where later CookieManager lookups for that URL can find it.
 * The result from the chain is returned whatever happens to the cookie.
 */
public class CookieResponseInterceptor  implements Interceptor {
    private final CookieManager cookieManager;

    public CookieResponseInterceptor(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        HttpResponse<S> result = executor.execute(http, request, response, config);

        //从header中获取cookie
        Map<String, List<String>>cookieHeads = getCookieHeadersFromResponse(response);
        if (cookieHeads != null && cookieHeads.size() > 0) {
            try {
                // An IOException from the store is ignored, so a cookie that can't be stored never
                // fails the request.
                cookieManager.put(URI.create(request.getUrl()), cookieHeads);
            } catch (IOException e) {
            }
        }

        return result;
    }

    /**
     * 从响应头获取cookies
     */
    private <S> Map<String, List<String>> getCookieHeadersFromResponse( HttpResponse<S> response) {
        Map<String, List<String>> ck = new HashMap<>();
        if (response == null || response.headers == null) {
            return ck;
        }

        // The header value is cast to String and kept as one whole Set-Cookie line. An empty value
        // stores nothing, and a missing response or header map yields an empty map.
        Object cookieStrObj = response.headers.get("Set-Cookie");
        if (cookieStrObj != null) {
            String cookieStr = (String) cookieStrObj;
            if (cookieStr.length() > 0) {
                List<String> cks = new ArrayList<>();
                cks.add(cookieStr);
                ck.put("Set-Cookie", cks);
            }
        }
        return ck;
    }
}
