package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.config.OtherConfig;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.request.params.Param;
import com.brinorix.android.http.response.HttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Merges headers and params shared by every request into each request before passing it down the
 * chain. The shared values sit in globalRequest, which the add and remove methods replace with a
 * newly built request under the instance lock. intercept reads that reference once under the same
 * lock, so one request sees one set of shared values. Headers are layered as shared, then
 * per-call, then the request's own, and later layers win.
 */
public class GlobalRequestMergeInterceptor implements Interceptor {
    /**
     * Starts with Connection: close. The per-call Connection header set in intercept replaces it
     * for every request, unless the request sets its own.
     */
    private HttpRequest globalRequest = HttpRequest.create().header("Connection", "close").build();
    private final Random random = new Random();
    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        Map<String, String> otherHeaders = new HashMap<>();
        if (OtherConfig.getInstance().isReuseConnection()) {
            otherHeaders.put("Connection", "keep-alive");
        } else {
            otherHeaders.put("Connection", "close");
        }
        // requestId is the current milliseconds, then an f, then a random 0 to 9998 padded to four
        // digits: 123456 ms and 42 give 123456f0042.
        otherHeaders.put("requestId", String.format(Locale.CHINA, "%df%04d", System.currentTimeMillis(), random.nextInt(9999)));
        // Referer is set to the Http's base URL.
        otherHeaders.put("Referer", http.getBaseUrl());

        HttpRequest global;
        synchronized (this) {
            global = globalRequest;
        }
        request = request.newBuilder()
                .headers(mergeHeaders(global, otherHeaders, request))
                .paramMap(mergeParams(global, request))
                .build();
        response = executor.execute(http, request, response, config);
        return response;
    }

    /**
     * 合并请求头，后者覆盖前者
     * @param globalRequest 全局请求
     * @param headers1 其他请求头
     * @param request 当前请求
     * @return 合并后头
     */
    private synchronized Map<String, String> mergeHeaders(HttpRequest globalRequest, Map<String, String> headers1, HttpRequest request) {
        // Later putAll calls overwrite earlier keys: a shared Connection: close is replaced by the
        // per-call keep-alive, and a Connection set on the request itself wins over both. Null
        // comes back only when all three sources are null.
        Map<String, String> globalHeaders = globalRequest.getHeaders();
        Map<String, String> requestHeaders = request.getHeaders();

        if (globalHeaders == null && requestHeaders == null && headers1 == null) {
            return null;
        }

        Map<String, String> result = new HashMap<>();
        if (globalHeaders != null) {
            result.putAll(globalHeaders);
        }
        if (headers1 != null) {
            result.putAll(headers1);
        }
        if (requestHeaders != null) {
            result.putAll(requestHeaders);
        }
        return result;
    }

    /**
     * 合并参数
     * @return 合并后参数
     */
    private synchronized Map<String, Param> mergeParams(HttpRequest globalRequest, HttpRequest request) {
        // Request params overwrite shared params of the same name. Null comes back only when both
        // sides are null.
        Map<String, Param> globalParams = globalRequest.getParams();
        Map<String, Param> requestParams = request.getParams();

        if (globalParams == null && requestParams == null) {
            return null;
        }

        Map<String, Param> result = new HashMap<>();
        if (globalParams != null) {
            result.putAll(globalParams);
        }
        if (requestParams != null) {
            result.putAll(requestParams);
        }

        return result;
    }

    /**
     * Each change builds a new request and swaps the reference, which intercept reads under the
     * same lock.
     */
    public synchronized void addHeader(String key, String value) {
        globalRequest = globalRequest.newBuilder().header(key, value).build();
    }

    public synchronized void removeHeader(String key) {
        globalRequest = globalRequest.newBuilder().removeHeader(key).build();
    }

    /**
     * Returns the map held by the current globalRequest, not the merged view a request receives.
     */
    public synchronized Map<String, String> getHeaders() {
        return globalRequest.getHeaders();
    }

    public synchronized void addParam(String key, String value) {
        globalRequest = globalRequest.newBuilder().param(key, value).build();
    }

    public synchronized void removeParam(String key) {
        globalRequest = globalRequest.newBuilder().removeParam(key).build();
    }

    public synchronized Map<String, Param> getParams() {
        return globalRequest.getParams();
    }
}
