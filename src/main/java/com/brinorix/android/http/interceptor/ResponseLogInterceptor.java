package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.log.HttpLogger;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

/**
 * Logs the response only after the rest of the chain has returned it, so the log sees the finished
 * response.
 */
public class ResponseLogInterceptor implements Interceptor {
    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        response = executor.execute(http, request, response, config);
        HttpLogger.getInstance().write(http, response, config);
        return response;
    }
}
