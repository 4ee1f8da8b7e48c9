package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Makes sure each request carries a URL that java.net.URL accepts, joining a relative path onto
 * the base URL when needed. A null URL stops the chain with a BAD_REQUEST response.
 */
public class UrlCheckInterceptor implements Interceptor {
    private final String baseUrl;

    public UrlCheckInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        // Returns without calling the executor, so no later interceptor runs.
        if (request.getUrl() == null) {
            response.httpCode = HttpResponse.BAD_REQUEST;
            response.error("请检查网络");
            return response;
        }

        String url = request.getUrl().trim();
        url = getCompleteUrl(url);
        if (url == null) {
            response.httpCode = HttpResponse.BAD_REQUEST;
            response.error("请检查网络");
            return response;
        }

        request = request.newBuilder().url(url).build();
        response = executor.execute(http, request, response, config);
        return response;
    }

    /**
     * 获取一个可用的路径
     *
     * @param url 路径
     * @return 检查后可用的路径
     */
    private String getCompleteUrl( String url) {
        String result;

        // A URL that parses as it stands is kept. Otherwise the form joined to the base URL is
        // tried, and if that also fails the trimmed original goes on unchanged.
        if (checkLegalUrl(url)) {
            result = url;
        } else {
            String tempUrl = fixObliqueStroke(url);
            if (checkLegalUrl(tempUrl)) {
                result = tempUrl;
            } else {
                result = url;
            }
        }

        return result;
    }

    /**
     * 修复斜杠
     *
     * @param url url
     * @return 修复后的url
     */
    private String fixObliqueStroke( String url) {
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        } else if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        } else {
            return baseUrl + url;
        }
    }

    /**
     * 检查是否合法的路径
     *
     * @param url url
     * @return true/false
     */
    private boolean checkLegalUrl( String url) {
        URL checkUrl = null;
        try {
            // The URL constructor checks syntax and a known protocol only; no connection is made.
            checkUrl = new URL(url);
        } catch (MalformedURLException ignore) {
        }
        return checkUrl != null;
    }
}
