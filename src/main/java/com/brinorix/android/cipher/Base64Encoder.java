package com.brinorix.android.cipher;

import android.util.Base64;

/**
 * Base64编码（单行，不换行）
 */
public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
