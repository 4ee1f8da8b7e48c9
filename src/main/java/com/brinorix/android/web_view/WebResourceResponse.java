package com.brinorix.android.web_view;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * web资源响应。
 */
public class WebResourceResponse {
    /**
     * mime类型。
     */
    private final String mimeType;
    /**
     * 编码。
     */
    private final String encoding;
    /**
     * 内容类型。
     */
    private final String contentType;
    /**
     * 资源状态码。
     */
    private int statusCode;
    /**
     * 原因。
     */
    private String reasonPhrase;
    /**
     * 消息头。
     */
    private final Map<String, String> headers;
    /**
     * 流数据。
     */
    private InputStream data;

    /**
     * 构造器。
     *
     * @param mimeType mime类型。
     * @param encoding 编码，如utf-8。
     * @param data     输入流。
     */
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        // Content type is fixed here and not recomputed later. "text/html" with "utf-8" gives
        // "text/html; charset=utf-8", while a null or empty encoding leaves just "text/html".
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.contentType = mimeType + ((encoding != null && encoding.length() > 0) ? ("; charset=" + encoding) : "");
        this.data = data;
        this.headers = new HashMap<String, String>();
        // A new response defaults to 200 with "OK", the same pair setStatusCode(200) produces.
        this.statusCode = 200;
        this.reasonPhrase = "OK";
    }

    /**
     * 获得内容类型。
     *
     * @return 内容类型。
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * 获得mime类型。
     *
     * @return mime类型。
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * 获得编码。
     *
     * @return 编码。
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * 获得状态码。
     *
     * @return 状态码。
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 获得原因。
     *
     * @return 原因。
     */
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * 获得消息头。
     *
     * @return 消息头。
     */
    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made by the caller alter this response's headers.
        return headers;
    }

    /**
     * 获得数据。
     *
     * @return 输入流。
     */
    public InputStream getData() {
        return data;
    }

    /**
     * 设置状态码。
     *
     * @param statusCode 状态码。
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        // Only 200, 404 and 500 get standard phrases. Any other code gets a generated one, so 302
        // gives "Unknown Error:302". There is no separate setter, so the phrase always follows the
        // last code set.
        if (statusCode == 200) {
            this.reasonPhrase = "OK";
        } else if (statusCode == 404) {
            this.reasonPhrase = "Not Found";
        } else if (statusCode == 500) {
            this.reasonPhrase = "Internal Server Error";
        } else {
            this.reasonPhrase = "Unknown Error:" + statusCode;
        }
    }

    /**
     * 设置数据。
     *
     * @param data 输入流。
     */
    public void setData(InputStream data) {
        // Replacing the stream leaves mimeType, encoding and contentType unchanged.
        this.data = data;
    }

    /**
     * 添加消息头，如果消息头key已存在则覆盖。
     *
     * @param key   消息头key。
     * @param value 消息头value。
     * @return 当前对象。
     */
    public WebResourceResponse addHeader(String key, String value) {
        // Null keys are skipped, but a null value is stored as given. HashMap keys are
        // case-sensitive, so "Content-Type" and "content-type" are kept as two entries.
        if (key != null) {
            this.headers.put(key, value);
        }
        return this;
    }

    /**
     * 添加多个消息头。
     *
     * @param headers 消息头数据。
     * @return 当前对象。
     */
    public WebResourceResponse addHeaders(Map<String, String> headers) {
        // Entries from the given map overwrite existing keys. A null map is ignored.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /**
     * 移除消息头。
     *
     * @param key 消息头key。
     * @return 当前对象。
     */
    public WebResourceResponse removeHeader(String key) {
        if (key != null) {
            this.headers.remove(key);
        }
        return this;
    }

    /**
     * 移除所有消息头。
     *
     * @return 当前对象。
     */
    public WebResourceResponse removeHeaders() {
        this.headers.clear();
        return this;
    }
}
