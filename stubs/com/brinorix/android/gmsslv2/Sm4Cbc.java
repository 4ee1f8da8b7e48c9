package com.brinorix.android.gmsslv2;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Stand-in for the GmSSL Java binding's Sm4Cbc (GmSSL-Android 1.0.5), whose JNI library is not
 * served by any registry here. SM4 in CBC mode with PKCS#7 padding, by BouncyCastle.
 */
public class Sm4Cbc {
    private PaddedBufferedBlockCipher cipher;

    /**
     * key and iv are 16 bytes each
     */
    public void init(byte[] key, byte[] iv, boolean doEncrypt) {
        if (key == null || key.length != 16 || iv == null || iv.length != 16) {
            throw new GmSSLException("SM4 key and iv must be 16 bytes");
        }
        cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(doEncrypt, new ParametersWithIV(new KeyParameter(key), iv));
    }

    public int update(byte[] in, int inOffset, int inLen, byte[] out, int outOffset) {
        return cipher.processBytes(in, inOffset, inLen, out, outOffset);
    }

    public int doFinal(byte[] out, int outOffset) {
        try {
            return cipher.doFinal(out, outOffset);
        } catch (InvalidCipherTextException e) {
            throw new GmSSLException(e.getMessage());
        }
    }
}
