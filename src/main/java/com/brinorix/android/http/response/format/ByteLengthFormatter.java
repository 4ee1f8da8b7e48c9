package com.brinorix.android.http.response.format;

import java.util.Locale;

/**
 * 字节长度格式化
 */
public final class ByteLengthFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ByteLengthFormatter() {
    }

    /**
     * 512 gives "512B"; 1536 gives "1.50KB" with si false (1024 a step) and "1.54KB" with si true
     * (1000 a step). A negative length, unknown, gives "-".
     */
    public static String format(long bytes, boolean si) {
        if (bytes < 0) {
            return "-";
        }
        int step = si ? 1000 : 1024;
        if (bytes < step) {
            return bytes + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= step && unit < UNITS.length - 1) {
            value /= step;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", value, UNITS[unit]);
    }
}
