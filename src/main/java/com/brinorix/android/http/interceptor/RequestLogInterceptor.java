package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.log.HttpLogger;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

/**
 * Gives the request an id if it lacks one, logs the request, then passes it on, so the log entry
 * carries the id.
 */
public class RequestLogInterceptor implements Interceptor {
    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        if(request.getId() == null) {
            // The id is the current milliseconds followed by a number from 10000 to 99999:
            // Math.random() of 0.5 gives (0.5*9+1)*10000 = 55000.
            request = request.newBuilder().id("" + System.currentTimeMillis() + ((int) ((Math.random() * 9 + 1) * 10000))).build();
        }
        HttpLogger.getInstance().write(http, request, config);
        response = executor.execute(http, request, response, config);
        return response;
    }
}
