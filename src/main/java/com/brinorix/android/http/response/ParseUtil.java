/*
 * Thin static wrappers that pass a JSON string and a target type or element class to the shared
 * Json instance. They give DataParseUtil one place to parse single DTOs and DTO lists.
 */
package com.brinorix.android.http.response;

import com.brinorix.android.json.Json;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析工具
 *
 */
public class ParseUtil {
    private ParseUtil() {}

    /**
     * 解析获得泛型类型T的具体类型
     */
    public static <T> T parseDto(String payload, Type type) {
        // The Type overload serves generic targets that a Class cannot express, such as a
        // parameterized list type.
        return Json.getInstance().fromJson(payload, type);
    }

    /**
     * 解析获得泛型类型T的具体类型
     */
    public static <T> T parseDto(String payload, Class<T> cls) {
        return Json.getInstance().fromJson(payload, cls);
    }

    /**
     * 解析获得List<T>类型的对象
     */
    public static <T> List<T> parseDtoList(String payload, Class<T> element) {
        return Json.getInstance().parseList(payload, element);
    }
}
