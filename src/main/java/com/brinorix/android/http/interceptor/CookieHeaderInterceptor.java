package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a Cookie header built from the cookies a CookieManager holds for the request URL, then
 * passes the request down the chain. joinCookies merges the stored values under a header name into
 * one string.
 */
public class CookieHeaderInterceptor implements Interceptor {
    private final CookieManager cookieManager;

    public CookieHeaderInterceptor(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {

        Map<String, String> cookies = getCookieHeadersFromManager(URI.create(request.getUrl()));
        request = request.newBuilder().headers(cookies).build();
        response = executor.execute(http, request, response, config);
        return response;
    }

    /**
     * 从CookieManager获取cookies
     */
    private Map<String, String> getCookieHeadersFromManager( URI uri) {
        Map<String, String> cookies = new HashMap<>();

        try {
            // CookieManager.get is given an empty header map, so only the stored cookies count.
            // Each entry writes the same Cookie key, so when there are several entries the last
            // one is kept. An IOException is printed, and whatever was gathered so far is
            // returned.
            Map<String, List<String>> cookieHeaders = cookieManager.get(uri, new HashMap<String, List<String>>());
            if (cookieHeaders != null && cookieHeaders.size() > 0) {
                for (Map.Entry<String, List<String>> entry : cookieHeaders.entrySet()) {
                    String cookieHeadVal = joinCookies(entry.getValue());
                    cookies.put("Cookie", cookieHeadVal);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cookies;
    }

    private String joinCookies(List<String> cookies) {
        StringBuilder sb = new StringBuilder();
        // Separates values with "; " and adds none after the last: [a=1, b=2] gives "a=1; b=2",
        // and an empty list gives an empty string.
        for (int i = 0; i < cookies.size(); i++) {
            sb.append(cookies.get(i));
            if (i < cookies.size() - 1) {
                sb.append("; ");
            }
        }

        return sb.toString();
    }
}
