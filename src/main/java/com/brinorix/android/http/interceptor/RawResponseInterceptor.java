package com.brinorix.android.http.interceptor;

import com.brinorix.android.http.Http;
import com.brinorix.android.http.RawResponseMaker;
import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.HttpResponse;
import com.brinorix.android.http.response.RawHttpResponse;
import com.brinorix.android.http.util.InputStreamUtil;
import com.brinorix.android.http.util.TimeTrackUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Performs the actual fetch through a RawResponseMaker and copies its status, headers, request
 * details and body into the response. It ends the chain: it never calls the executor, so
 * interceptors after it don't run, and interceptors before it see the filled response when their
 * execute call returns.
 */
public class RawResponseInterceptor implements Interceptor {

    private final RawResponseMaker rawResponseMaker;

    public RawResponseInterceptor(RawResponseMaker rawResponseMaker) {
        this.rawResponseMaker = rawResponseMaker;
    }

    @Override
    public <S> HttpResponse<S> intercept(Http http, Executor executor, HttpRequest request, HttpResponse<S> response, HttpRequestConfig config) {
        TimeTrackUtil timeTrackUtil = new TimeTrackUtil();
        timeTrackUtil.startTrack();

        //获取响应体
        final RawHttpResponse rawHttpResponse = rawResponseMaker.getInputStream(request, config);

        //填充响应体
        response.httpCode = rawHttpResponse.httpCode;
        // Fields are copied onto the response object passed in, and that same object is returned.
        response.headers = rawHttpResponse.headers;
        response.finalRequestHeaders = rawHttpResponse.finalRequestHeaders;
        response.finalRequestDate = rawHttpResponse.finalRequestDate;
        response.finalRequestLength = rawHttpResponse.finalRequestLength;
        response.finalConfig = config;
        response.request = request;
        response.contentLength = rawHttpResponse.contentLength;
        response.contentType = rawHttpResponse.contentType;
        response.mimeType = rawHttpResponse.mimeType;
        response.charset = rawHttpResponse.charset;
        response.errors(rawHttpResponse.getErrors());

        // For any status from 400 up, the whole body is read first and decoded as UTF-8, whatever
        // charset the response declared, so the text can be kept as the error.
        if (response.httpCode >= 400) {
            byte[] errorBytes = InputStreamUtil.read(rawHttpResponse.inputStream);

            String errorStr = null;
            if (errorBytes != null) {
                try {
                    errorStr = new String(errorBytes, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            response.error(errorStr);
            // The body was read up for the error; read() gets it again from these bytes.
            rawHttpResponse.inputStream = new ByteArrayInputStream(errorBytes);
        }
        // data and read() get the same stream.
        response.data = rawHttpResponse.inputStream;
        // read runs before date and duration are set, so duration includes the time spent reading
        // the body.
        response.read(rawHttpResponse.inputStream);

        //响应返回的日期
        response.date = new Date();

        //花费的时间
        response.duration = timeTrackUtil.endTrack();

        return response;
    }
}
