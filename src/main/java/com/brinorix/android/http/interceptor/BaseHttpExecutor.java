package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.util.List;

/**
 * Walks a list of interceptors in order. Each execute call advances index by one and passes this
 * executor on, so each interceptor calls execute to reach the next one. Past the end the response
 * comes back unchanged: with three interceptors, that happens on the fourth call.
 */
public class BaseHttpExecutor implements Interceptor.Executor {
    private int index = -1;
    private final List<Interceptor> interceptors;

    public BaseHttpExecutor(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public <S> HttpResponse<S> execute(Http http, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        index++;
        if (index >= interceptors.size()) {
            return response;
        }

        Interceptor curInterceptor = interceptors.get(index);
        return curInterceptor.intercept(http, this, request, response, config);
    }

    @Override
    public Interceptor.Executor copy() {
        // Because it is stateful, an executor walks the list only once. The copy shares the list
        // and starts again from the first interceptor.
        return new BaseHttpExecutor(interceptors);
    }
}
