package com.brinorix.android.gmsslv2;

import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the Base64 helper that came with the GmSSL Java binding (GmSSL-Android 1.0.5),
 * which no registry here serves. Standard Base64 with padding, by java.util.Base64.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encode(byte[] data, int offset, int length) {
        return encode(Arrays.copyOfRange(data, offset, offset + length));
    }
}
