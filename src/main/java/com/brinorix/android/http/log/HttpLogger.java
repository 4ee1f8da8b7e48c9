/*
 * Sends the JSON form of a request or response to up to two sinks: the Http's own logger at INFO
 * level and the HttpDatabaseLogger singleton. Each write method first checks the logger and the
 * config flags. It then asks HttpJsonFormatter for the JSON and wraps it in a printable titled
 * "HttpRequest" or "HttpResponse". Finally it writes to whichever sinks the config enables. The
 * shared instance is created lazily, in the same way as the formatter's.
 */
package com.brinorix.android.http.log;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.http_logger.HttpDatabaseLogger;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.Loggable;
import com.brinorix.android.log.printable.JsonElementPrintable;

/**
 * 功能描述：Http 请求日志输出工具
 */
public class HttpLogger {

    private static HttpLogger instance;

    private HttpLogger() {

    }

    /**
     * Lazily creates the shared instance under a class lock, so concurrent first calls still see
     * one object.
     */
    public static HttpLogger getInstance() {
        synchronized (HttpLogger.class) {
            if (instance == null) {
                instance = new HttpLogger();
            }
        }
        return instance;
    }

    public <K> void write(Http http,
                          HttpResponse<K> response,
                          HttpRequestConfig config) {
        // The logger check guards both sinks, so when the Http has no logger nothing reaches the
        // database log either, even with isDatabaseLog on.
        if (http.getLogger() == null
                || config == null
                || (!config.isLog() && !config.isDatabaseLog())) {
            return;
        }
        JsonObject jsonElements = HttpJsonFormatter.getInstance().toJson(response, config);
        if (jsonElements == null) {
            return;
        }
        JsonElementPrintable printable = new JsonElementPrintable(jsonElements, "HttpResponse");
        if (config.isLog()) {
            http.getLogger().log(Loggable
                    .builder()
                    .printable(printable)
                    .level(Level.INFO)
                    .build());
        }
        if (config.isDatabaseLog()) {
            // The database log gets the text of the same JsonObject that went to the console
            // logger, so both sinks record the same content.
            HttpDatabaseLogger.getInstance().write(response, jsonElements.toString(true), config);
        }
    }

    public void write(Http http,
                      HttpRequest request,
                      HttpRequestConfig config) {
        if (http.getLogger() == null
                || config == null
                || (!config.isLog() && !config.isDatabaseLog())) {
            return;
        }
        JsonObject jsonElements = HttpJsonFormatter.getInstance().toJson(request, config);
        if (jsonElements == null) {
            return;
        }
        JsonElementPrintable printable = new JsonElementPrintable(jsonElements, "HttpRequest");
        if (config.isLog()) {
            http.getLogger().log(Loggable
                    .builder()
                    .printable(printable)
                    .level(Level.INFO)
                    .build());
        }
        if (config.isDatabaseLog()) {
            HttpDatabaseLogger.getInstance().write(request, jsonElements.toString(true), config);
        }
    }

}
