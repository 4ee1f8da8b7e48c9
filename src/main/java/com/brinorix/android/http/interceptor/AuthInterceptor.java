package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.AuthHandler;
import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Retries a request once after a 401 by asking an AuthHandler to re-authenticate, then replays the
 * request without its Authorization header through a fresh executor. A marker header on the
 * replayed request stops it from triggering another retry. A static flag lets only one
 * re-authentication run at a time across all instances; a 401 that arrives while one is running is
 * returned unchanged.
 */
public class AuthInterceptor implements Interceptor {
    private static final String HTTP_HEADER_AUTH_HANDLED = "X-BaseHttp-AuthHandled";
    private AuthHandler authHandler;
    private static final AtomicBoolean handlingAuth = new AtomicBoolean(false);

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        //执行其他拦截器
        HttpResponse<S> result = executor.execute(http, request, response, config);

        //查看此请求是否认证失败
        if (result.httpCode != 401) {
            return result;
        }

        //认证处理器为空
        if (authHandler == null) {
            return result;
        }

        //没有请求头，或已是认证后重新发起的请求
        if (request.getHeaders() == null || request.getHeaders().get(HTTP_HEADER_AUTH_HANDLED) != null) {
            return result;
        }

        //正在重新认证，则跳过重新请求
        if (!handlingAuth.compareAndSet(false, true)) {
            return result;
        }
        // The flag is cleared once the handler returns, whatever its result, so the next 401 can
        // try again.
        boolean isSuccess = authHandler.requestAuth();
        handlingAuth.set(false);

        if (!isSuccess) {
            return result;
        }

        //移除token并再次请求
        request = request.newBuilder()
                .removeHeader("Authorization")
                .header(HTTP_HEADER_AUTH_HANDLED, "true")
                .build();

        //再次重新请求
        response = executor.copy().execute(http, request, response, config);

        return response;
    }

    public void setAuthHandler(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }
}
