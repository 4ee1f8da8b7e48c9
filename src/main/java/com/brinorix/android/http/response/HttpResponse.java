/*
 * Base for typed HTTP results. The status code, headers, timing, sizes and request metadata live
 * here. A subclass decides how the body stream becomes a value of type S through read, and how
 * that value is summarized through describeContent. Errors are collected as lines in a list
 * created on first use. toJsonObject builds a record for logging: it starts from the request's own
 * JSON, then adds response metadata, headers with sensitive names masked, an optional body
 * description censored by key and optionally cut to a length limit, and the error lines.
 */
package com.brinorix.android.http.response;

import com.brinorix.android.http.request.HttpRequest;
import com.brinorix.android.http.request.HttpRequestConfig;
import com.brinorix.android.http.response.format.ByteLengthFormatter;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonElement;
import com.brinorix.android.json.JsonObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 网络请求结果封装对象<br/>
 * <br/>
 * 泛型S对应封装网络请求结果的响应体的数据类型<br/>
 * <br/>
 *
 */
public abstract class HttpResponse<S> {
    /**
     * 不存在的请求,或未请求即生成的响应报文
     */
    public static final int NOT_REQUEST = -1;
    /**
     * SSL错误
     */
    public static final int SSL_ERROR = -2;
    
    /**
     * 网络错误-响应码
     */
    public static final int BAD_REQUEST = 400;
    /**
     * 网络错误-响应码
     */
    public static final int REQUEST_TIMEOUT = 408;

    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so this single shared instance
     * is used only inside formatDate's synchronized block.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Text written in place of every masked header value or censored body value.
     */
    private static final String HIDDEN_INFO = "****";

    // ------------------------------------------------------------------
    /**
     * HTTP响应码
     */
    public int httpCode = NOT_REQUEST;
    /**
     * 网络请求是否成功的错误信息(如果失败,该字段表示错误信息); 推荐错误信息不为空,统一为错误设置描述信息
     */
    @Deprecated
    public String errorMessage;
    /**
     * 请求结果的响应体
     */
    public S response;
    /**
     * 输入流
     */
    public InputStream data;
    /**
     * 错误信息集合
     */
    private List<String> errors;
    /**
     * 对应的请求
     */
    public HttpRequest request;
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
     * 执行网络请求花费的时间
     */
    public long duration;
    /**
     * 响应Date时间
     */
    public Date date;
    /**
     * 响应内容的类型
     */
    public String contentType;
    /**
     * 最终请求配置
     */
    public HttpRequestConfig finalConfig;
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
     * Creates the list on first use, so errors stays null until something writes to it or reads
     * it.
     */
    private List<String> thisErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }
    /**
     * 按行拆分后添加错误信息
     * @param error error
     */
    public void error(String error) {
        if (error != null && !error.isEmpty()) {
            // Splits only on CRLF pairs: "a\r\nb" adds "a" and "b", while "a\nb" stays one entry
            // until toJsonObject splits it for printing.
            String[] array = error.split("\\r\\n");
            for (String e : array) {
                if (e != null) {
                    thisErrors().add(e);
                }
            }
        }
    }

    /**
     * 返回错误,不可修改
     * @return List<String>
     */
    public List<String> getErrors() {
        // The view wraps the live list, so errors added later still show up in it; calling this
        // also creates the list if none exists yet.
        return Collections.unmodifiableList(thisErrors());
    }

    /**
     * 清空错误
     */
    public void clearErrors() {
        // Any exception from clearing is swallowed, so this never throws. After copyField the list
        // is shared, so clearing here also empties the other response's errors.
        try {
            if (errors != null) {
                errors.clear();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 只复制错误
     * @param sErrors sErrors
     */
    public void errors(List<String> sErrors) {
        // Unlike error(String), entries are added as given, without splitting into lines; only
        // null entries are skipped.
        if (sErrors != null) {
            for (String e : sErrors) {
                if (e != null) {
                    thisErrors().add(e);
                }
            }
        }
    }

    /**
     * 从另一个响应复制请求与响应的元信息字段
     * @param response response
     */
    public void copyField(HttpResponse<?> response) {
        // Copying from itself is skipped. The errors list, header maps, request and config are
        // shared by reference, so later changes through either response show in both. The fields
        // response, data, mimeType, charset and contentType are not copied.
        if (response != null && response != this) {
            this.httpCode = response.httpCode;
            this.errorMessage = response.errorMessage;
            this.errors = response.errors;
            this.request = response.request;
            this.headers = response.headers;
            this.duration = response.duration;
            this.contentLength = response.contentLength;
            this.date = response.date;
            this.finalRequestHeaders = response.finalRequestHeaders;
            this.finalRequestLength = response.finalRequestLength;
            this.finalRequestDate = response.finalRequestDate;
            this.finalConfig = response.finalConfig;
        }
    }

    // ------------------------------------------------------------------
    /**
     * 从响应体读取数据
     * @param is 输入流
     */
    public abstract void read(InputStream is);

    /**
     * 内容描述
     * @return JsonObject
     */
    public abstract JsonObject describeContent();
    
    // ------------------------------------------------------------------
    
    /**
     * JsonObject形式, 使用默认配置
     * @return JsonObject
     */
    public JsonObject toJsonObject() {
        // Builds a fresh default config, so masking and body printing follow that config's
        // defaults.
        return toJsonObject(HttpRequestConfig.create().build());
    }
    
    /**
     * JsonObject形式!!!
     * @param config config
     * @return JsonObject
     */
    public JsonObject toJsonObject(HttpRequestConfig config) {
        // Starts from the request's JSON, so request must be set before this is called; the
        // response entries are then added to that same object.
        JsonObject jsonObject = request.toJsonObject(config);
        jsonObject.add("REQUEST_LENGTH", ByteLengthFormatter.format(finalRequestLength, true));
        if (finalRequestDate != null) {
            jsonObject.add("REQUEST_TIME", formatDate(finalRequestDate));
        }
        // Duration is printed with an "ms" suffix, for example 250 gives "250ms".
        jsonObject.add("DURATION", duration + "ms");
        jsonObject.add("HTTP_CODE", String.valueOf(httpCode));
        jsonObject.add("RESPONSE_HEADER", headers(config));
        jsonObject.add("RESPONSE_LENGTH", ByteLengthFormatter.format(contentLength, true));
        if (date != null) {
            jsonObject.add("RESPONSE_TIME", formatDate(date));
        }
        // The body is included only when the config asks for it. A positive maximum length prints
        // a line array of the possibly truncated pretty-printed text; a null or non-positive limit
        // prints the full description object.
        if (config.isPrintContent()) {
            if (config.getMaxResponseLength() != null && config.getMaxResponseLength() > 0) {
                jsonObject.add("RESPONSE_BODY", partialContent(config));
            } else {
                jsonObject.add("RESPONSE_BODY", content(config));
            }
        }
        if (errors != null && !errors.isEmpty()) {
            JsonArray errs = new JsonArray();
            for (int i = 0; i < errors.size(); i++) {
                String err = errors.get(i);
                if (err != null && !err.isEmpty()) {
                    // Each stored error is split again on bare newlines, so the ERROR array holds
                    // one element per line; empty entries are skipped.
                    String[] arr = err.split("\\n");
                    for (String s : arr) {
                        if (s != null) {
                            errs.add(s);
                        }
                    }
                }
            }
            jsonObject.add("ERROR", errs);
        }
        return jsonObject;
    }
    
    private JsonArray partialContent(HttpRequestConfig config) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = content(config);
        if (jsonObject != null) {
            String formatString = jsonObject.toString(true);
            // The limit counts characters of the pretty-printed text. For example, a limit of 100
            // on a 250-character dump keeps the first 100 characters, which may cut a line in the
            // middle.
            if (formatString.length() > config.getMaxResponseLength()) {
                formatString = formatString.substring(0, config.getMaxResponseLength());
            }
            // Each line becomes its own array element, so the log prints the dump line by line.
            String[] arr = formatString.split("\\n");
            jsonArray.addAll(arr);
        }
        return jsonArray;
    }
    
    private static String formatDate(Date d) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(d);
        }
    }
    
    private JsonObject content(HttpRequestConfig config) {
        List<String> sensitiveR = config.getSensitiveResponse();
        JsonObject jsonObject = new JsonObject();
        // describeContent is called only when a body value exists, so subclasses always see a
        // non-null response; otherwise an empty object is returned.
        if (response != null) {
            jsonObject = describeContent();
            // The config's sensitive-response list is used directly here, so it must not be null.
            if (!sensitiveR.isEmpty()) {
                // The cast holds because censoredContent rebuilds an object input as a new
                // JsonObject.
                jsonObject = (JsonObject) censoredContent(jsonObject, sensitiveR);
            }
        }
        return jsonObject;
    }
    
    /**
     * Walks the tree recursively. In objects, a key found in the list has its whole value replaced
     * by "****" at any depth; arrays are rebuilt element by element; primitives and null come back
     * unchanged. Keys are matched exactly through List.contains. For example, with ["token"],
     * {"a":{"token":"x"}} becomes {"a":{"token":"****"}}.
     */
    private JsonElement censoredContent(JsonElement original, List<String> sensitiveNames) {
        JsonElement el = original;
        if (el != null) {
            if (el.isObject()) {
                JsonObject object = el.asObject();
                JsonObject newObj = new JsonObject();
                for (String key : object.keySet()) {
                    if (sensitiveNames.contains(key)) {
                        newObj.add(key, HIDDEN_INFO);
                    } else {
                        newObj.add(key, censoredContent(object.get(key), sensitiveNames));
                    }
                }
                el = newObj;
            } else if (el.isArray()) {
                JsonArray array = el.asArray();
                JsonArray newArray = new JsonArray();
                for (int i = 0; i < array.size(); i++) {
                    newArray.add(censoredContent(array.get(i), sensitiveNames));
                }
                el = newArray;
            }
        }
        return el;
    }
    
    private JsonObject headers(HttpRequestConfig config) {
        JsonObject jsonObject = new JsonObject();
        if (headers != null && !headers.isEmpty()) {
            List<String> sensitiveHeader;
            // A null config means no header is masked.
            if (config != null) {
                sensitiveHeader = config.getSensitiveHeader();
            } else {
                sensitiveHeader = new ArrayList<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Header names are matched exactly and case-sensitively, so an "Authorization"
                // entry does not mask "authorization".
                if (sensitiveHeader.contains(key)) {
                    jsonObject.add(key, HIDDEN_INFO);
                } else {
                    jsonObject.add(key, value);
                }
            }
        }
        return jsonObject;
    }
    
}
