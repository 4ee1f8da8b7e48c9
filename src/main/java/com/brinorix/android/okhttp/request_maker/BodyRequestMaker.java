package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.body.HttpBody;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with its own body (text, JSON, file, bitmap), sent with the request's method. Params
 * go into the query.
 */
public class BodyRequestMaker implements RequestMaker {
    @Override
    public Request make(HttpRequest request) {
        HttpBody httpBody = request.getBody();
        MediaType type = httpBody.getContentType() != null ? MediaType.parse(httpBody.getContentType()) : null;
        byte[] content = httpBody.getContent() != null ? httpBody.getContent() : new byte[0];
        return RequestMaker.builder(request, RequestMaker.urlWithParams(request))
                .method(request.getMethod().name(), RequestBody.create(content, type))
                .build();
    }
}
