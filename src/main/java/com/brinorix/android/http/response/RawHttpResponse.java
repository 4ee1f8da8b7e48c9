/*
 * Plain holder for a request's result before its body is read. It keeps the status code, headers,
 * content metadata, details of the request as finally sent, the body as an unread stream, and a
 * list of error lines. Unlike HttpResponse, it has no typed body, and it creates its error list up
 * front.
 */
package com.brinorix.android.http.response;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 网络请求结果封装对象 <br/>
 * <br/>
 *
 */

public class RawHttpResponse {
    /**
     * HTTP响应码
     */
    public int httpCode = -1;
    /**
     * 错误信息集合
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * 请求结果的响应体
     */
    public InputStream inputStream;

    /**
     * 响应头部
     */
    public Map<String, String> headers;
    /**
     * MIME 类型
     */
    public String mimeType;
    /**
     * 字符集
     */
    public String charset;
    /**
     * 响应内容的长度
     */
    public long contentLength;
    /**
     * 响应内容的类型
     */
    public String contentType;
    /**
     * 最终请求信息
     */
    public Map<String, String> finalRequestHeaders;
    /**
     * 最终请求大小
     */
    public long finalRequestLength;
    /**
     * 最终请求时间
     */
    public Date finalRequestDate;

    /**
     * 按行拆分后添加错误信息
     * @param error error
     */
    public void error(String error) {
        // Splits only on CRLF pairs, as HttpResponse.error does; null or empty input adds nothing.
        if (error != null && error.length() > 0) {
            String[] array = error.split("\\r\\n");
            for (String e : array) {
                if (e != null) {
                    errors.add(e);
                }
            }
        }
    }

    /**
     * 获取错误信息
     * @return List<String>
     */
    public List<String> getErrors() {
        // A read-only view over the live list, so errors added later still appear in a view
        // obtained earlier.
        return Collections.unmodifiableList(errors);
    }

}
