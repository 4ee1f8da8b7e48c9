/*
 * Keeps a database record of each HTTP exchange. The request write inserts a row keyed by request
 * id; the response write later fills that row's end time, code, duration and response, or inserts
 * a complete row if none is found. Each write logs only when the config enables database logging
 * and the JSON is non-null, and then purges rows older than fifteen days.
 */
package com.brinorix.android.http.http_logger;

import com.brinorix.android.http.log.HttpJsonFormatter;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;

import java.util.List;

public class HttpDatabaseLogger implements DatabaseLogger{
    private static HttpDatabaseLogger instance;
    /**
     * Lazily created on the first call; the private constructor leaves this as the only way to
     * obtain it.
     */
    public static HttpDatabaseLogger getInstance() {
        if(instance==null){
            instance = new HttpDatabaseLogger();
        }
        return instance;
    }
    private HttpDatabaseLogger() {
    }

    @Override
    public void write(HttpRequest request, String requestJson, HttpRequestConfig config) {
        if (config != null && config.isDatabaseLog() && requestJson!=null) {
            HttpLogDatabase.getInstance().insert(HttpLogEntity.newBuilder().requestId(request.getId()).startTime(request.getDate() != null ? request.getDate().getTime() : 0).
                    request(requestJson).tag(request.getTag()).url(request.getUrl()).build());
        }
        // The purge runs on every call, even when nothing was logged.
        HttpLogDatabase.getInstance().deleteMoreThanFifteenDays();
    }

    @Override
    public <K> void write(HttpResponse<K> httpResponse, String responseJson, HttpRequestConfig config) {
        if (config != null && config.isDatabaseLog() && responseJson!=null) {
            HttpRequest request = httpResponse.request;
            // An update happens only when the request write already stored a row with this id.
            HttpLogEntity logEntity = HttpLogDatabase.getInstance().findId(request.getId());
            if (logEntity != null) {
                logEntity.setEndTime(httpResponse.date != null ? httpResponse.date.getTime() : 0);
                logEntity.setCode(httpResponse.httpCode);
                logEntity.setDuration(httpResponse.duration);
                logEntity.setResponse(responseJson);
                HttpLogDatabase.getInstance().update(logEntity);
            } else {
                // No request row exists, so the request JSON is rebuilt with the formatter and the
                // whole exchange is stored as one row; a missing date is saved as 0.
                HttpLogDatabase.getInstance().insert(HttpLogEntity.newBuilder().requestId(request.getId()).startTime(request.getDate() != null ? request.getDate().getTime() : 0).
                        request(HttpJsonFormatter.getInstance().toJson(request,config).toString(true)).url(request.getUrl()).
                        tag(request.getTag()).endTime(httpResponse.date != null ? httpResponse.date.getTime() : 0).
                        code(httpResponse.httpCode).duration(httpResponse.duration).response(responseJson).build());
            }
        }
        HttpLogDatabase.getInstance().deleteMoreThanFifteenDays();
    }

    public List<HttpLogEntity> findTag(String tag) {
        return HttpLogDatabase.getInstance().findTag(tag);
    }
}
