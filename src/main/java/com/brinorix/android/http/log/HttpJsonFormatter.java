/*
 * Turns a request or response into a JsonObject for logging, but only when its config turns on
 * console or database logging. Otherwise it returns an empty JsonObject, so no JSON is built that
 * no sink will read. getInstance lazily creates one shared instance and hands it out.
 */
package com.brinorix.android.http.log;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.json.JsonObject;

/**
 * 功能描述：Http 格式化工具
 */
public class HttpJsonFormatter {

    private static HttpJsonFormatter instance;

    private HttpJsonFormatter() {

    }

    /**
     * Locks the class on every call, so concurrent first calls still create only one instance.
     */
    public static HttpJsonFormatter getInstance() {
        synchronized (HttpJsonFormatter.class) {
            if (instance == null) {
                instance = new HttpJsonFormatter();
            }
        }
        return instance;
    }

    public <K> JsonObject toJson(HttpResponse<K> response, HttpRequestConfig config) {
        if (response != null
                && config != null
                && (config.isLog() || config.isDatabaseLog())) {
            return response.toJsonObject(config);
        }
        return new JsonObject();
    }

    public JsonObject toJson(HttpRequest request, HttpRequestConfig config) {
        if (request != null
                && config != null
                && (config.isLog() || config.isDatabaseLog())) {
            return request.toJsonObject(config);
        }
        return new JsonObject();
    }
}
