package com.brinorix.android.http;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.RawHttpResponse;

/**
 * Performs the network call for RawResponseInterceptor, the last stage of every chain.
 */
public interface RawResponseMaker {
    RawHttpResponse getInputStream(HttpRequest request, HttpRequestConfig config);
}
