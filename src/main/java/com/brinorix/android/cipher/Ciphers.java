package com.brinorix.android.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与Base64编解码工具
 */
public class Ciphers {
    private static Ciphers instance;

    private Ciphers() {
    }

    public static Ciphers getInstance() {
        if (instance == null) {
            instance = new Ciphers();
        }
        return instance;
    }

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits.
     */
    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 on one line, with padding and no line breaks.
     */
    public String base64Encode(byte[] bytes) {
        return Base64Encoder.encode(bytes);
    }

    /**
     * Decodes standard Base64; line breaks and spaces in the input are skipped. Text that is not
     * Base64 gives null.
     */
    public byte[] base64DecodeToBytes(String base64) {
        try {
            return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
