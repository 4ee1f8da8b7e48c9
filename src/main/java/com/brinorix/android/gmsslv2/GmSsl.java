/*
 * Offers string-in, string-out SM4-CBC encryption and decryption, SM2 public-key encryption, SM2
 * key pair export to PEM files and SM3 hashing, all through one lazily created shared instance.
 * Each SM4 call builds a fresh Sm4Cbc from the UTF-8 bytes of the key and IV. It runs update and
 * then doFinal into one buffer, then converts the result to or from Base64. SM2 encryption turns a
 * hex public key into a native handle, keeps it in a per-instance cache and returns hex
 * ciphertext. Failures inside the SM4 methods and sm2Encrypt are printed and give an empty string
 * instead of an exception.
 */
package com.brinorix.android.gmsslv2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 国密算法
 * 类型：sm2,sm3,sm4
 */
public class GmSsl extends InitializableObject {
    /**
     * Created on the first sm3() call and reused afterwards; sm3() resets it before each digest.
     */
    private Sm3 sm3;
    private static GmSsl instance = null;
    /**
     * Maps each hex-encoded public key point to its native key handle, so each distinct key is
     * parsed only once.
     */
    private Map<String, Long> sm2PublicKeyCache = new HashMap<>();

    private GmSsl() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static GmSsl getInstance() {
        if (instance == null) {
            instance = new GmSsl();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * CBC加密
     */
    public String sm4CbcEncrypt(String content, String key, String iv) {
        if (content == null || key == null || iv == null) {
            return "";
        }
        // Stays empty if any step below throws, so callers get "" on failure as well as on null
        // input.
        String encryptStr = "";
        try {
            Sm4Cbc sm4Encrypt = getEncryptSm4Cbc(key, iv);
            byte[] contentByte = content.getBytes("UTF-8");
            // The 100 extra bytes leave room for whatever doFinal writes beyond the plaintext
            // length.
            byte[] encryptBytes = new byte[contentByte.length + 100];
            int resultLen = sm4Encrypt.update(contentByte, 0, contentByte.length, encryptBytes, 0);
            // doFinal writes just after the update output, so the sum of the two lengths is the
            // full ciphertext that gets encoded.
            int resultLen2 = sm4Encrypt.doFinal(encryptBytes, resultLen);
            encryptStr = Base64Encoder.encode(encryptBytes, 0, resultLen + resultLen2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * cbc解密
     */
    public String sm4CbcDecrypt(String content, String key, String iv) {
        if (content == null || key == null || iv == null) {
            return "";
        }
        String decryptStr = "";
        try {
            Sm4Cbc sm4Decrypt = getDecyrptSm4Cbc(key, iv);
            byte[] contentByte = Base64Decoder.decodeToBytes(content);
            byte[] decryptBytes = new byte[contentByte.length + 100];
            int resultLen = sm4Decrypt.update(contentByte, 0, contentByte.length, decryptBytes, 0);
            int resultLen2 = sm4Decrypt.doFinal(decryptBytes, resultLen);
            // Only the first resultLen + resultLen2 bytes of the buffer are turned into text; the
            // rest of the headroom is ignored.
            decryptStr = new String(decryptBytes, 0, resultLen + resultLen2, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptStr;
    }

    /**
     * 获取加密对象
     */
    private Sm4Cbc getEncryptSm4Cbc(String key, String iv) {
        Sm4Cbc sm4SmsCrypt = new Sm4Cbc();
        try {
            // Key and IV are the raw UTF-8 bytes of the given strings. An init error is
            // rethrown, so no uninitialised object is returned.
            byte[] ivBytes = iv.getBytes("UTF-8");
            // 初始化
            sm4SmsCrypt.init(key.getBytes("UTF-8"), ivBytes, true);
        } catch (Exception e) {
            // Wrapping in an unchecked exception lets the public callers' catch blocks turn an
            // init failure into an empty result.
            throw new IllegalStateException(e);
        }
        return sm4SmsCrypt;
    }

    /**
     * 获取解密对象
     */
    private Sm4Cbc getDecyrptSm4Cbc(String key, String iv) {
        Sm4Cbc sm4SmsCrypt = new Sm4Cbc();
        try {
            byte[] ivBytes = iv.getBytes("UTF-8");
            // 初始化
            sm4SmsCrypt.init(key.getBytes("UTF-8"), ivBytes, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return sm4SmsCrypt;
    }

    /**
     * sm2 加密
     */
    public String sm2Encrypt(String content, String publicKeyHex) {
        // A null content also throws inside the try and so ends in an empty string.
        String encryptStr = "";
        try {
            byte[] data = content.getBytes("UTF-8");
            // Parses and caches the key on first use of this hex string.
            if(!sm2PublicKeyCache.containsKey(publicKeyHex)){
                // The hex is decoded to a public key, re-encoded as DER and parsed natively. The
                // cache key is the exact string, so the same key written with different letter
                // case is parsed twice.
                long publicKey = GmSSLJNI.sm2_public_key_info_from_der(ECCUtils.decodePublicKey(publicKeyHex).getEncoded());
                sm2PublicKeyCache.put(publicKeyHex,publicKey);
            }
            byte[] encryptArray = GmSSLJNI.sm2_encrypt(sm2PublicKeyCache.get(publicKeyHex), data);
            // Ciphertext comes back as hex, unlike the Base64 used by the SM4 and SM3 methods.
            encryptStr = HexDump.toHexString(encryptArray);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return encryptStr;
    }

    /**
     * sm2生成秘钥
     */
    public void sm2GenerateKey(String priPem, String pubPem) {
        //生成秘钥对
        long sm2Key = GmSSLJNI.sm2_key_generate();
        //保存私钥到pem文件
        GmSSLJNI.sm2_private_key_info_encrypt_to_pem(sm2Key, "PRIVATE_KEY_PASSWORD", priPem);
        //保存公钥到pem文件
        GmSSLJNI.sm2_public_key_info_to_pem(sm2Key, pubPem);
    }

    /**
     * sm3摘要，结果为Base64编码
     */
    public String sm3(String value) {
        if (sm3 == null) {
            sm3 = new Sm3();

        }
        String encoderStr = "";
        // getBytes() without a charset uses the platform default encoding, unlike the UTF-8 used
        // by the other methods.
        byte[] content = value.getBytes();
        sm3.reset();
        sm3.update(content);
        byte[] digest = sm3.digest();
        encoderStr = Base64Encoder.encode(digest);
        return encoderStr;
    }

}
