package com.brinorix.android.http.interceptor;

import android.net.Uri;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.http.util.ParamsUtil;

import java.util.Set;

/**
 * Moves request params between the URL and the body by method. For GET, HEAD and DELETE, params
 * are appended to the query string and cleared from the request. For POST and PUT, query
 * parameters are pulled into params and the query is removed. Other methods pass through
 * unchanged.
 */
public class UrlProduceInterceptor implements Interceptor {
    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {

        if (request.getMethod() == HttpMethod.GET ||
                request.getMethod() == HttpMethod.HEAD ||
                request.getMethod() == HttpMethod.DELETE) {
            //根据请求参数拼接成合法路径
            if (request.getParams() != null && request.getParams().size() > 0) {
                String requestParam = ParamsUtil.join(request.getParams());
                if (requestParam.length() > 0) {
                    String url = request.getUrl();
                    if (!url.contains("?")) {
                        url += "?";
                    } else if (!url.endsWith("?") && !url.endsWith("&")) {
                        url += "&";
                    }
                    url += requestParam;
                    // Params are cleared so they are not sent a second time after going into the
                    // URL.
                    request = request.newBuilder().clearParams().url(url).build();
                }
            }
        } else if (request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT) {
            //把路径中的查询参数移到请求参数中
            try {
                Uri uri = Uri.parse(request.getUrl());

                String query = uri.getQuery();
                if(query != null && query.length() > 0) {
                    HttpRequest.Builder requestBuilder = request.newBuilder();
                    Set<String> paramsName = uri.getQueryParameterNames();
                    for (String name : paramsName) {
                        // For a repeated name, Uri.getQueryParameter returns only the first value,
                        // so later values are dropped.
                        String value = uri.getQueryParameter(name);
                        requestBuilder.param(name, value);
                    }
                    Uri.Builder uriBuilder = uri.buildUpon();
                    requestBuilder.url(uriBuilder.clearQuery().build().toString());

                    request = requestBuilder.build();
                }
            } catch (Exception e) {
                // A parse failure is logged, and the request continues with its URL and params
                // untouched, since request is only reassigned at the end of the try.
                http.getLogger().e(e);
            }
        }

        response = executor.execute(http, request, response, config);
        return response;
    }
}
