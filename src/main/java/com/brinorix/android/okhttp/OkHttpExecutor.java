package com.brinorix.android.okhttp;

import android.text.TextUtils;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.http.response.RawHttpResponse;
import com.brinorix.android.okhttp.request_maker.RequestMaker;
import com.brinorix.android.okhttp.station.InputStreamMakeStation;
import com.brinorix.android.okhttp.station.OkHttpStationCargo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request with OkHttp and turns the answer into a RawHttpResponse. The call's config
 * (timeouts, redirects, proxy, skipping HTTPS checks) is applied to a client derived for it, which
 * shares the connection pool.
 */
public class OkHttpExecutor {
    private final HttpRequest request;
    private final HttpRequestConfig config;
    private final OkHttpClient client;
    private final OkHttpClient skipHttpsClient;
    private final RequestMaker requestMaker;
    private final HttpExecuteListener executeListener;

    private OkHttpExecutor(Builder builder) {
        this.request = builder.request;
        this.config = builder.config != null ? builder.config : HttpRequestConfig.create().build();
        this.client = builder.client;
        this.skipHttpsClient = builder.skipHttpsClient != null ? builder.skipHttpsClient : builder.client;
        this.requestMaker = builder.requestMaker;
        this.executeListener = builder.executeListener;
    }

    /**
     * Never throws: a request that cannot be sent keeps httpCode -1 (-2 for an SSL failure) and
     * carries the reason in its errors.
     */
    public RawHttpResponse execute() {
        RawHttpResponse response = new RawHttpResponse();
        String url = request.getOriginUrl();
        Request okRequest;
        try {
            if (requestMaker == null) {
                throw new IllegalArgumentException("不支持的请求方法：" + request.getMethod());
            }
            okRequest = requestMaker.make(request);
        } catch (Exception e) {
            response.error("请求构建失败：" + e.getMessage());
            return response;
        }
        response.finalRequestHeaders = toMap(okRequest.headers());
        response.finalRequestDate = new Date();
        try {
            response.finalRequestLength = okRequest.body() != null ? Math.max(okRequest.body().contentLength(), 0) : 0;
        } catch (IOException ignored) {
        }

        Call call = clientFor().newCall(okRequest);
        if (executeListener != null) {
            executeListener.beforeExecute(url, call);
        }
        Response okResponse = null;
        try {
            okResponse = call.execute();
            response.httpCode = okResponse.code();
            response.headers = toMap(okResponse.headers());
            OkHttpStationCargo cargo = new OkHttpStationCargo();
            cargo.okHttpResponse = okResponse;
            cargo.response = response;
            new InputStreamMakeStation().doStationWork(cargo);
        } catch (SSLException e) {
            response.httpCode = HttpResponse.SSL_ERROR;
            response.error(e.toString());
        } catch (Exception e) {
            response.error(e.toString());
        } finally {
            if (executeListener != null) {
                executeListener.afterExecuted(url, okResponse);
            }
        }
        return response;
    }

    private OkHttpClient clientFor() {
        OkHttpClient.Builder builder = (config.isSkipHttps() ? skipHttpsClient : client).newBuilder();
        if (config.getConnectTimeout() != null) {
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.getTimeout() != null) {
            builder.readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.isFollowRedirect() != null) {
            builder.followRedirects(config.isFollowRedirect()).followSslRedirects(config.isFollowRedirect());
        }
        if (!TextUtils.isEmpty(config.getProxyAddress()) && config.getProxyPort() > 0) {
            builder.proxy(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(config.getProxyAddress(), config.getProxyPort())));
        }
        return builder.build();
    }

    /**
     * Header names in canonical case ("content-type" gives "Content-Type"), as the interceptors
     * look them up; of repeated headers the last value stays.
     */
    private static Map<String, String> toMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            StringBuilder name = new StringBuilder();
            for (String token : headers.name(i).split("-", -1)) {
                if (name.length() > 0) {
                    name.append('-');
                }
                if (!token.isEmpty()) {
                    name.append(token.substring(0, 1).toUpperCase(Locale.ROOT)).append(token.substring(1).toLowerCase(Locale.ROOT));
                }
            }
            map.put(name.toString(), headers.value(i));
        }
        return map;
    }

    public interface HttpExecuteListener {
        void beforeExecute(String url, Call call);

        /**
         * @param response null when the call failed
         */
        void afterExecuted(String url, Response response);
    }

    public static class Builder {
        private HttpRequest request;
        private HttpRequestConfig config;
        private OkHttpClient client;
        private OkHttpClient skipHttpsClient;
        private RequestMaker requestMaker;
        private HttpExecuteListener executeListener;

        public Builder request(HttpRequest request) {
            this.request = request;
            return this;
        }

        public Builder requestConfig(HttpRequestConfig config) {
            this.config = config;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder skipHttpsClient(OkHttpClient skipHttpsClient) {
            this.skipHttpsClient = skipHttpsClient;
            return this;
        }

        public Builder requestMaker(RequestMaker requestMaker) {
            this.requestMaker = requestMaker;
            return this;
        }

        public Builder executeListener(HttpExecuteListener executeListener) {
            this.executeListener = executeListener;
            return this;
        }

        public OkHttpExecutor build() {
            return new OkHttpExecutor(this);
        }
    }
}
