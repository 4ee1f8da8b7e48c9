package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

/**
 * Follows HTTP redirects after the rest of the chain has run, when the status is 301, 302 or 307
 * and the config allows it. The number of redirects so far travels with the request in the
 * X-BaseHttp-Redirect header. Each follow rebuilds the request for the Location URL and runs it
 * through a fresh executor, which reaches this interceptor again.
 */
public class RedirectResponseInterceptor implements Interceptor {
    public static final int MAX_REDIRECT_TIME = 10;
    private static final String HTTP_HEADER_REDIRECT_TIME = "X-BaseHttp-Redirect";

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        HttpResponse<S> result = executor.execute(http, request, response, config);

        if (!isRedirect(result.httpCode) || !config.isFollowRedirect()) {
            return result;
        }

        int redirectTime = 0;
        //重定向的次数
        if (request.getHeaders() != null && request.getHeaders().get(HTTP_HEADER_REDIRECT_TIME) != null) {
            try {
                redirectTime = Integer.valueOf(request.getHeaders().get(HTTP_HEADER_REDIRECT_TIME));
            } catch (Exception e) {
                redirectTime = 0;
            }
        }
        // An absent or unreadable count counts as 0, so the first redirect gives 1. A request
        // carrying 9 gives 10, which stops, so at most nine redirects are followed.
        redirectTime++;

        //网络重定向的次数超过预设,则结束请求
        if (redirectTime >= MAX_REDIRECT_TIME) {
            return result;
        }

        //获取重定向路径
        String redirectUrl = null;
        if (result.headers != null) {
            Object redirectUrlObj = result.headers.get("Location");

            if (redirectUrlObj != null) {
                // Location is cast to String and used unchanged as the new URL. A missing or empty
                // value returns the redirect response itself.
                String str = (String) redirectUrlObj;
                if (str.length() > 0) {
                    redirectUrl = str;
                }
            }
        }
        if (redirectUrl == null) {
            return result;
        }

        //构造新的请求
        request = request.newBuilder()
                .url(redirectUrl)
                .header(HTTP_HEADER_REDIRECT_TIME, String.valueOf(redirectTime))
                .build();

        //重新调用
        response = executor.copy().execute(http, request, response, config);

        return response;
    }

    private boolean isRedirect(int httpCode) {
        // Only these three codes are followed; any other 3xx is returned as is.
        return httpCode == 301 || //301 永久定向
                httpCode == 302 || //302 临时定向
                httpCode == 307; //307 临时定向
    }
}
