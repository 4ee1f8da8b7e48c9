package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.request.HttpRequest;

import okhttp3.Request;

/**
 * GET, HEAD and DELETE without a body. Params still in the request (the global ones, merged after
 * the url was built) go into the query.
 */
public class GetRequestMaker implements RequestMaker {
    @Override
    public Request make(HttpRequest request) {
        Request.Builder builder = RequestMaker.builder(request, RequestMaker.urlWithParams(request));
        if (request.getMethod() == HttpMethod.HEAD) {
            builder.head();
        } else if (request.getMethod() == HttpMethod.DELETE) {
            builder.delete();
        } else {
            builder.get();
        }
        return builder.build();
    }
}
