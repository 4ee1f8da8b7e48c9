package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.params.Param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST or PUT of the params as an url-encoded form.
 */
public class PostFormRequestMaker implements RequestMaker {
    @Override
    public Request make(HttpRequest request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Param> param : request.getParams().entrySet()) {
            Param value = param.getValue();
            form.add(param.getKey(), value != null && value.asParam() != null ? value.asParam() : "");
        }
        return RequestMaker.builder(request, HttpUrl.get(request.getUrl()))
                .method(request.getMethod().name(), form.build())
                .build();
    }
}
