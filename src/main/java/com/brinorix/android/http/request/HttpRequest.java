/*
 * Holds one HTTP request's URL, method, typed params, multipart parts, headers, body and tag,
 * built through the nested Builder and read through getters. Getters return read-only views of the
 * collections, or a new empty one when a collection was never set. toJsonObject renders the
 * request for logging: it masks params and headers that the config lists as sensitive and drops
 * excluded headers. newBuilder copies the collections into a fresh Builder, so a changed request
 * can be derived without touching this one, while the first URL stays in originUrl.
 */
package com.brinorix.android.http.request;

import android.graphics.Bitmap;

import com.brinorix.android.http.HttpMethod;
import com.brinorix.android.http.request.body.HttpBody;
import com.brinorix.android.http.request.params.BooleanParam;
import com.brinorix.android.http.request.params.NumberParam;
import com.brinorix.android.http.request.params.Param;
import com.brinorix.android.http.request.params.StringParam;
import com.brinorix.android.http.request.parts.BitmapHttpPart;
import com.brinorix.android.http.request.parts.FileHttpPart;
import com.brinorix.android.http.request.parts.HttpPart;
import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class HttpRequest {
    /**
     * Millisecond-precision pattern used for CREATE_TIME in the JSON form.
     */
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Printed in place of any param or header value whose key the config marks as sensitive.
     */
    private static final String HIDDEN_INFO = "****";

    /**
     * 原始URL
     */
    private String originUrl;
    /**
     * 请求ID
     */
    private String id;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 请求参数表
     */
    private Map<String, Param> params;
    /**
     * HttpPart 参数表
     */
    private List<HttpPart> parts;
    /**
     * 请求方法
     */
    private HttpMethod method;
    /**
     * 创建时间
     */
    private Date date;
    /**
     * 请求头参数
     */
    private Map<String, String> headers;
    /**
     * 排除的请求头
     */
    private List<String> excludeHeaders;
    /**
     * 请求体
     */
    private HttpBody body;
    /**
     * 标签
     */
    private String tag;

    /**
     * Private, so that instances come only from Builder.build, which fills every field directly.
     */
    private HttpRequest() {

    }

    public static Builder create() {
        return new Builder();
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    /**
     * A null map yields a fresh, writable, empty HashMap, while a set map comes back wrapped
     * read-only; either way callers cannot change this request's params through the result.
     */
    public Map<String, Param> getParams() {
        if (params == null) {
            return new HashMap<>();
        }
        return Collections.unmodifiableMap(params);
    }

    public List<HttpPart> getParts() {
        if (parts == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(parts);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Same null and read-only handling as getParams; the result includes headers listed in
     * excludeHeaders, which are left out only in the JSON form.
     */
    public Map<String, String> getHeaders() {
        if (headers == null) {
            return new HashMap<>();
        }
        return Collections.unmodifiableMap(headers);
    }

    public List<String> getExcludeHeaders() {
        if (excludeHeaders == null) {
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(excludeHeaders);
    }

    public HttpBody getBody() {
        return body;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, File> getFiles() {
        return null;
    }

    /**
     * The Builder copies the params, parts, headers and excludeHeaders collections, so edits made
     * through it leave this request as it is; body, date and tag are shared by reference.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "originUrl='" + originUrl + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", parts=" + parts +
                ", method=" + method +
                ", date=" + date +
                ", headers=" + headers +
                ", excludeHeaders=" + excludeHeaders +
                ", body=" + body +
                ", tag=" + tag +
                '}';
    }

    /**
     * Uses a freshly built default HttpRequestConfig, so that config's defaults decide which
     * values are masked.
     */
    public JsonObject toJsonObject() {
        return toJsonObject(HttpRequestConfig.create().build());
    }

    /**
     * Keys are added as ORIGIN_URL, URL, HTTP_METHOD and REQUEST_HEADER, then REQUEST_CONFIG when
     * config is non-null, CREATE_TIME when a date is set, PARAMS always, and PARTS and
     * REQUEST_BODY only when present. With a null config nothing is masked.
     */
    public JsonObject toJsonObject(HttpRequestConfig config) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("ORIGIN_URL", getOriginUrl());
        jsonObject.add("URL", getUrl());
        jsonObject.add("HTTP_METHOD", getMethod().toString());
        jsonObject.add("REQUEST_HEADER", headers(config));

        if (config != null) {
            jsonObject.add("REQUEST_CONFIG", config.toJsonObject());
        }
        if (getDate() != null) {
            // A new SimpleDateFormat is made for each call, since instances of that class keep
            // mutable state and must not be shared across threads without locking.
            jsonObject.add("CREATE_TIME", new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA).format(getDate()));
        }

        // PARAMS is always added, as an empty object when there are no params.
        jsonObject.add("PARAMS", params(config));

        // Each part renders itself; the array keeps the order in which parts were added to the
        // Builder.
        if (parts != null && !parts.isEmpty()) {
            JsonArray partsJson = new JsonArray();
            for (HttpPart part : parts) {
                partsJson.add(part.toJsonObject());
            }
            jsonObject.add("PARTS", partsJson);
        }
        if (body != null) {
            jsonObject.add("REQUEST_BODY", body.toJsonObject());
        }
        return jsonObject;
    }

    /**
     * Keys are sorted case-insensitively so the logged order does not depend on HashMap order;
     * e.g. keys "sort", "Page", "id" log as "id", "Page", "sort", where a plain sort would put
     * "Page" first.
     */
    private JsonObject params(HttpRequestConfig config) {
        JsonObject jsonObject = new JsonObject();
        if (params != null && !params.isEmpty()) {
            List<String> sensitiveParams = config != null ? config.getSensitiveParam() : new ArrayList<>();

            ArrayList<String> keyList = new ArrayList<>(params.keySet());
            Collections.sort(keyList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            for (String key : keyList) {
                Param param = params.get(key);
                if (param != null) {
                    // Sensitive matching is an exact, case-sensitive lookup of the key in the
                    // config's list, so "Token" is not masked by an entry "token".
                    if (sensitiveParams.contains(key)) {
                        jsonObject.add(key, HIDDEN_INFO);
                    } else {
                        jsonObject.add(key, param.toJsonElement());
                    }
                } else {
                    // A key mapped to null is still logged, with an empty string as its value, so
                    // it stays visible in the output.
                    jsonObject.add(key, "");
                }
            }
        }
        return jsonObject;
    }

    /**
     * Headers keep the map's iteration order; unlike params they are not sorted.
     */
    private JsonObject headers(HttpRequestConfig config) {
        JsonObject jsonObject = new JsonObject();
        if (headers != null && !headers.isEmpty()) {
            List<String> sensitiveHeaders = config != null ? config.getSensitiveHeader() : new ArrayList<>();
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Exclusion is checked first, so a header that is both excluded and sensitive is
                // left out rather than masked.
                if (excludeHeaders != null && excludeHeaders.contains(key)) {
                    continue;
                }
                if (sensitiveHeaders.contains(key)) {
                    jsonObject.add(key, HIDDEN_INFO);
                } else {
                    jsonObject.add(key, value);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Mutable collector whose collections are created on first use. build hands these same maps
     * and lists to the request without copying, so changes made through this Builder after build
     * show up in that request.
     */
    public static class Builder {
        private String originUrl;
        private String id;
        private String url;
        private Map<String, Param> params;
        private List<HttpPart> parts;
        /**
         * GET unless httpMethod is called; the copying constructor overwrites it with the source
         * request's method.
         */
        private HttpMethod httpMethod = HttpMethod.GET;
        private Date date;
        private Map<String, String> headers;
        private List<String> excludeHeaders;
        private HttpBody body;
        private String tag;

        public Builder() {

        }

        /**
         * originUrl is copied here, and Builder has no setter for it, so this constructor is the
         * only way a build can get an originUrl that differs from its url.
         */
        public Builder(HttpRequest request) {
            this.originUrl = request.originUrl;
            this.id = request.id;
            this.url = request.url;
            this.params = request.params != null ? new HashMap<>(request.params) : null;
            this.httpMethod = request.method;
            this.parts = request.parts != null ? new ArrayList<>(request.parts) : null;
            this.date = request.date;
            this.headers = request.headers != null ? new HashMap<>(request.headers) : null;
            this.excludeHeaders = request.excludeHeaders != null ? new ArrayList<>(request.excludeHeaders) : null;
            this.body = request.body;
            this.tag = request.tag;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        @Deprecated
        public Builder query(String key, String value) {
            return param(key, value);
        }

        /**
         * A later param with the same key replaces the earlier one whatever its type, e.g.
         * param("n", "1") then param("n", 2) leaves a NumberParam.
         */
        public Builder param(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, new StringParam(value));
            return this;
        }

        public Builder param(String key, boolean value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, new BooleanParam(value));
            return this;
        }

        public Builder param(String key, Number value) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, new NumberParam(value));
            return this;
        }

        @Deprecated
        public Builder queries(Map<String, String> params) {
            return params(params);
        }

        /**
         * Every value is wrapped as a StringParam. The map is allocated even when the argument is
         * null or empty, so getParams then returns an empty read-only view instead of a new
         * HashMap.
         */
        public Builder params(Map<String, String> params) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    this.params.put(entry.getKey(), new StringParam(entry.getValue()));
                }
            }
            return this;
        }

        /**
         * The given Param objects are stored as they are, and keys already present are
         * overwritten.
         */
        public Builder paramMap(Map<String, Param> params) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            if (params != null && !params.isEmpty()) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder file(String key, File file) {
            return part(new FileHttpPart(key, file));
        }

        /**
         * Each entry becomes its own FileHttpPart, appended in the map's iteration order; images
         * does the same with BitmapHttpPart.
         */
        public Builder files(Map<String, File> files) {
            if (files != null && !files.isEmpty()) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    file(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Builder image(String key, Bitmap bitmap) {
            return part(new BitmapHttpPart(key, bitmap));
        }

        public Builder images(Map<String, Bitmap> bitmaps) {
            if (bitmaps != null && !bitmaps.isEmpty()) {
                for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                    image(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * Parts are appended without any check on keys, so adding the same key twice keeps two
         * parts.
         */
        public Builder part(HttpPart part) {
            if (parts == null) {
                parts = new ArrayList<>();
            }
            parts.add(part);
            return this;
        }

        public Builder parts(List<HttpPart> parts) {
            if (this.parts == null) {
                this.parts = new ArrayList<>();
            }
            if (parts != null && !parts.isEmpty()) {
                this.parts.addAll(parts);
            }
            return this;
        }

        public Builder httpMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder date(Date date) {
            this.date = date;
            return this;
        }

        public Builder header(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        /**
         * Entries are merged, with the argument's values overwriting existing keys.
         */
        public Builder headers(Map<String, String> headers) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            if (headers != null && !headers.isEmpty()) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Duplicates are kept; removeExcludeHeader then drops only the first match, since
         * List.remove(Object) removes one occurrence.
         */
        public Builder excludeHeader(String key) {
            if (excludeHeaders == null) {
                excludeHeaders = new ArrayList<>();
            }
            excludeHeaders.add(key);
            return this;
        }

        public Builder excludeHeaders(List<String> headers) {
            if (excludeHeaders == null) {
                excludeHeaders = new ArrayList<>();
            }
            if (headers != null && !headers.isEmpty()) {
                excludeHeaders.addAll(headers);
            }
            return this;
        }

        /**
         * This and the other remove and clear methods do nothing when the collection was never
         * created.
         */
        public Builder removeHeader(String key) {
            if (headers != null) {
                headers.remove(key);
            }
            return this;
        }

        public Builder clearHeaders() {
            if (headers != null) {
                headers.clear();
            }
            return this;
        }

        public Builder removeParam(String key) {
            if (params != null) {
                params.remove(key);
            }
            return this;
        }

        public Builder clearParams() {
            if (params != null) {
                params.clear();
            }
            return this;
        }

        public Builder removeExcludeHeader(String key) {
            if (excludeHeaders != null) {
                excludeHeaders.remove(key);
            }
            return this;
        }

        public Builder clearExcludeHeaders() {
            if (excludeHeaders != null) {
                excludeHeaders.clear();
            }
            return this;
        }

        public Builder body(HttpBody body) {
            this.body = body;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * date defaults to the moment build runs, so a Builder without a date gives each built
         * request its own CREATE_TIME.
         */
        public HttpRequest build() {
            HttpRequest request = new HttpRequest();
            request.id = id;
            request.url = url;
            request.params = params;
            request.parts = parts;
            request.method = httpMethod;
            request.date = date != null ? date : new Date();
            request.headers = headers;
            request.excludeHeaders = excludeHeaders;
            request.body = body;
            request.tag = tag;
            // Without a copied originUrl, the current url becomes the origin; e.g.
            // create().url("a").build() has originUrl "a", and its newBuilder().url("b").build()
            // keeps originUrl "a" with url "b".
            if (originUrl == null) {
                request.originUrl = url;
            } else {
                request.originUrl = originUrl;
            }
            return request;
        }
    }
}
