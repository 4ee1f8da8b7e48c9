package com.brinorix.android.gmsslv2;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Stand-in for the GmSSL Java binding's Sm3 (GmSSL-Android 1.0.5), whose JNI library is not
 * served by any registry here. The digest is BouncyCastle's SM3.
 */
public class Sm3 {
    private final SM3Digest digest = new SM3Digest();

    public void reset() {
        digest.reset();
    }

    public void update(byte[] data) {
        digest.update(data, 0, data.length);
    }

    public byte[] digest() {
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
