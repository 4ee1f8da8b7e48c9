package com.brinorix.android.gmsslv2;

import java.util.Base64;

/**
 * Stand-in for the Base64 helper that came with the GmSSL Java binding (GmSSL-Android 1.0.5),
 * which no registry here serves. Standard Base64, by java.util.Base64.
 */
public class Base64Decoder {

    public static byte[] decodeToBytes(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
