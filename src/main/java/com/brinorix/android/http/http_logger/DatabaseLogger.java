/*
 * Contract for storing an HTTP request and its response as JSON, with the request config deciding
 * whether to log.
 */
package com.brinorix.android.http.http_logger;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

public interface DatabaseLogger {
    void write(HttpRequest request, String requestJson, HttpRequestConfig config);

    <K> void write(HttpResponse<K> response, String responseJson, HttpRequestConfig config);
}
