package com.brinorix.android.okhttp.request_maker;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.params.Param;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Turns an HttpRequest into an OkHttp request; OkHttp picks the maker from the body, method,
 * parts and Content-Type.
 */
public interface RequestMaker {
    Request make(HttpRequest request);

    /**
     * The request's url and headers, less the excluded headers.
     */
    static Request.Builder builder(HttpRequest request, HttpUrl url) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null && !request.getExcludeHeaders().contains(header.getKey())) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    /**
     * The url with the request's params added to its query, encoded.
     */
    static HttpUrl urlWithParams(HttpRequest request) {
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        for (Map.Entry<String, Param> param : request.getParams().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue() != null ? param.getValue().asParam() : null);
        }
        return url.build();
    }
}
