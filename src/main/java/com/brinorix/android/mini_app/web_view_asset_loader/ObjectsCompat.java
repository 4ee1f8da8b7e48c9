/*
 * Static helpers for null-tolerant equality, hashing and string conversion, wrapping
 * java.util.Objects; hashCode maps null to 0, and toString returns the supplied default for null.
 */
package com.brinorix.android.mini_app.web_view_asset_loader;

import java.util.Objects;

class ObjectsCompat {
    private ObjectsCompat() {
        /* cannot be instantiated */
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    public static int hash(Object... objects) {
        return Objects.hash(objects);
    }

    public static String toString(Object o, String nullDefault) {
        return o != null ? o.toString() : nullDefault;
    }
}
