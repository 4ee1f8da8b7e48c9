package com.brinorix.android.http.util;

import com.brinorix.android.http.request.params.Param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class ParamsUtil {
    private ParamsUtil() {
    }

    /**
     * URL-encoded query text: {a=1, b="x y"} gives "a=1&b=x+y". A null value is sent as empty.
     */
    public static String join(Map<String, Param> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Param> entry : params.entrySet()) {
                String value = entry.getValue() != null ? entry.getValue().asParam() : null;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(entry.getKey())).append('=').append(encode(value));
            }
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
