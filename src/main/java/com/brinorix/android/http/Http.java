/*
 * Public client API implemented by BaseHttp. Each group of overloads (stream, bytes, bitmap,
 * string get/post/request) differs only in response type and in how the request is given: bare
 * URL, URL with params, or a built HttpRequest, each optionally with a per-call HttpRequestConfig.
 * The API also covers the base URL, global headers, logger, opening a websocket, cancelling by key
 * and a network-change notice.
 */
package com.brinorix.android.http;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.BitmapResponse;
import com.brinorix.android.http.response.ByteArrayResponse;
import com.brinorix.android.http.response.InputStreamResponse;
import com.brinorix.android.http.response.StringResponse;
import com.brinorix.android.http.web_socket.WebSocketCallback;
import com.brinorix.android.http.web_socket.WebSocketManager;
import com.brinorix.android.log.Logger;

import java.util.Map;

public interface Http {
    String getBaseUrl();
    void setBaseUrl(String baseUrl);

    // 直接下载文件流
    InputStreamResponse getStream(String url);
    InputStreamResponse getStream(String url, HttpRequestConfig config);
    /**
     * In BaseHttp this forces GET on the given request, as postStream forces POST.
     */
    InputStreamResponse getStream(HttpRequest httpRequest);
    InputStreamResponse getStream(HttpRequest httpRequest, HttpRequestConfig config);
    InputStreamResponse postStream(String url);
    InputStreamResponse postStream(String url, HttpRequestConfig config);
    InputStreamResponse postStream(HttpRequest httpRequest);
    InputStreamResponse postStream(HttpRequest httpRequest, HttpRequestConfig config);
    /**
     * Keeps the method already set on the request.
     */
    InputStreamResponse requestStream(HttpRequest httpRequest);
    InputStreamResponse requestStream(HttpRequest httpRequest, HttpRequestConfig config);

    // 下载字节
    ByteArrayResponse getBytes(String url);
    ByteArrayResponse getBytes(String url, HttpRequestConfig config);
    /**
     * In BaseHttp the request's own method is kept; only the String overload sets GET.
     */
    ByteArrayResponse getBytes(HttpRequest httpRequest);
    ByteArrayResponse getBytes(HttpRequest httpRequest, HttpRequestConfig config);

    // 下载图片
    BitmapResponse getBitmap(String url);
    BitmapResponse getBitmap(String url, HttpRequestConfig config);
    /**
     * In BaseHttp the request's own method is kept; only the String overload sets GET.
     */
    BitmapResponse getBitmap(HttpRequest httpRequest);
    BitmapResponse getBitmap(HttpRequest httpRequest, HttpRequestConfig config);

    StringResponse get(String url);
    /**
     * BaseHttp turns pValues into a map with ArraysUtil.toMap before building the request.
     */
    StringResponse get(String url, String... pValues);
    StringResponse get(String url, Map<String, String> querymap);
    StringResponse get(HttpRequest httpRequest);
    StringResponse get(String url, HttpRequestConfig config);
    StringResponse get(String url, Map<String, String> querymap, HttpRequestConfig config);
    StringResponse get(HttpRequest httpRequest, HttpRequestConfig config);
    /**
     * The map becomes the request's params even for POST.
     */
    StringResponse post(String url, Map<String, String> querymap);
    StringResponse post(String url, String... pValues);
    StringResponse post(String url);
    StringResponse post(HttpRequest httpRequest);
    StringResponse post(HttpRequest httpRequest, HttpRequestConfig config);
    StringResponse post(String url, HttpRequestConfig config);
    StringResponse post(String url, Map<String, String> querymap, HttpRequestConfig config);
    StringResponse request(HttpRequest httpRequest);
    StringResponse request(HttpRequest httpRequest, HttpRequestConfig config);

    /**
     * BaseHttp only logs a warning here.
     */
    void onNetworkConnect();

    /**
     * Left for BaseHttp subclasses to implement.
     */
    WebSocketManager openWebSocket(String url, final WebSocketCallback webSocketCallback, boolean reConnect);

    void addHeader(String key, String value);
    String getHeader(String key);
    void removeHeader(String key);
    /**
     * BaseHttp returns the shared merge interceptor's header map, which is applied to every
     * request.
     */
    Map<String, String> getHeaders();

    void setLogger(Logger logger);
    Logger getLogger();

    /**
     * Left for BaseHttp subclasses to implement.
     */
    void cancel(String key);
}
