package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

/**
 * One stage of the request chain. An implementation passes on by calling executor.execute: work
 * before the call sees the request, work after sees the result. Returning without calling it ends
 * the chain there.
 */
public interface Interceptor {
    /**
     * 拦截器
     * @param http http
     * @param executor 执行器
     * @param request 请求体
     * @param response 响应体
     * @param config 配置
     * @param <S> 返回的数据类型
     */
    <S> HttpResponse<S> intercept(Http http,
                                  Executor executor,
                                  HttpRequest request,
                                  HttpResponse<S> response,
                                  HttpRequestConfig config);

    interface Executor {

        /**
         * 执行符
         * @param http http
         * @param request 请求体
         * @param response 响应体
         * @param config 配置
         * @param <S> 返回的数据类型
         */
        <S> HttpResponse<S> execute(Http http, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config);

        /**
         * 复制执行器，常用在重定向、重试的操作，因为这些操作比较深，会有索引错乱，所以要重新构造执行器
         * @return 执行器
         */
        Executor copy();
    }
}
