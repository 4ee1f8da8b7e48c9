package com.baidu.idl.face.platform.utils;

import android.util.Base64;

/**
 * Stand-in for Baidu's face platform SDK (not served here): Base64 decoding, handed on to Android's.
 */
public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
