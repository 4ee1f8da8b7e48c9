package com.brinorix.android.http.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ArraysUtil {
    private ArraysUtil() {
    }

    /**
     * Pairs key, value, key, value...: ("a", "1", "b", "2") gives {a=1, b=2}. A last key without a
     * value is dropped.
     */
    public static Map<String, String> toMap(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }
}
