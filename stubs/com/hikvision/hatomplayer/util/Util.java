/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves.
 */
package com.hikvision.hatomplayer.util;

import android.text.TextUtils;

public class Util {
    /** Throws with the message when the string is null or empty. */
    public static void checkStringNotNull(String string, String message) {
        if (TextUtils.isEmpty(string)) {
            throw new NullPointerException(message);
        }
    }
}
