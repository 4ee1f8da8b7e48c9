package com.brinorix.android.gmsslv2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECNamedDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the GmSSL Java binding's GmSSLJNI (GmSSL-Android 1.0.5): its native library is not
 * served by any registry here and would not load under a host JVM. Only the SM2 calls that GmSsl
 * and its Random make are here, done by BouncyCastle. A key is handed out as a number, as the native binding
 * does; ciphertext is DER (GM/T 0009), the private key PEM is PKCS#8 encrypted with PBKDF2-HMAC-SM3
 * and SM4-CBC, and the public key PEM is X.509 SubjectPublicKeyInfo.
 */
public class GmSSLJNI {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECNamedDomainParameters DOMAIN =
            new ECNamedDomainParameters(GMObjectIdentifiers.sm2p256v1, SM2);
    private static final int PBKDF2_ITERATIONS = 65536;
    private static final SecureRandom random = new SecureRandom();
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> keys = new ConcurrentHashMap<>();

    private static long keep(Object key) {
        long handle = nextHandle.getAndIncrement();
        keys.put(handle, key);
        return handle;
    }

    private static Object key(long handle) {
        Object key = keys.get(handle);
        if (key == null) {
            throw new GmSSLException("no such key");
        }
        return key;
    }

    public static int rand_bytes(byte[] buf, int offset, int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        System.arraycopy(bytes, 0, buf, offset, length);
        return 1;
    }

    public static long sm2_key_generate() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, random));
        return keep(generator.generateKeyPair());
    }

    public static long sm2_public_key_info_from_der(byte[] der) {
        try {
            return keep(PublicKeyFactory.createKey(der));
        } catch (Exception e) {
            throw new GmSSLException(String.valueOf(e.getMessage()));
        }
    }

    private static ECPublicKeyParameters publicKey(long handle) {
        Object key = key(handle);
        return key instanceof AsymmetricCipherKeyPair
                ? (ECPublicKeyParameters) ((AsymmetricCipherKeyPair) key).getPublic()
                : (ECPublicKeyParameters) key;
    }

    public static byte[] sm2_encrypt(long key, byte[] in) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(publicKey(key), random));
            // C1 (04 || x || y) || C3 (SM3 hash, 32 bytes) || C2 (ciphertext), re-encoded as DER
            byte[] c = engine.processBlock(in, 0, in.length);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 1, 33))));
            v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 33, 65))));
            v.add(new DEROctetString(Arrays.copyOfRange(c, 65, 97)));
            v.add(new DEROctetString(Arrays.copyOfRange(c, 97, c.length)));
            return new DERSequence(v).getEncoded();
        } catch (Exception e) {
            throw new GmSSLException(String.valueOf(e.getMessage()));
        }
    }

    public static int sm2_private_key_info_encrypt_to_pem(long key, String pass, String file) {
        try {
            AsymmetricCipherKeyPair pair = (AsymmetricCipherKeyPair) key(key);
            byte[] info = PrivateKeyInfoFactory.createPrivateKeyInfo(pair.getPrivate()).getEncoded();
            byte[] salt = new byte[16];
            byte[] iv = new byte[16];
            random.nextBytes(salt);
            random.nextBytes(iv);
            PKCS5S2ParametersGenerator kdf = new PKCS5S2ParametersGenerator(new SM3Digest());
            kdf.init(pass.getBytes(StandardCharsets.UTF_8), salt, PBKDF2_ITERATIONS);
            KeyParameter sm4Key = (KeyParameter) kdf.generateDerivedParameters(128);

            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
            cipher.init(true, new ParametersWithIV(sm4Key, iv));
            byte[] encrypted = new byte[cipher.getOutputSize(info.length)];
            int n = cipher.processBytes(info, 0, info.length, encrypted, 0);
            n += cipher.doFinal(encrypted, n);

            PBES2Parameters pbes2 = new PBES2Parameters(
                    new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params(salt,
                            PBKDF2_ITERATIONS, 16, new AlgorithmIdentifier(GMObjectIdentifiers.hmac_sm3))),
                    new EncryptionScheme(GMObjectIdentifiers.sms4_cbc, new DEROctetString(iv)));
            EncryptedPrivateKeyInfo epki = new EncryptedPrivateKeyInfo(
                    new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, pbes2), Arrays.copyOf(encrypted, n));
            writePem(file, "ENCRYPTED PRIVATE KEY", epki.getEncoded());
            return 1;
        } catch (GmSSLException e) {
            throw e;
        } catch (Exception e) {
            throw new GmSSLException(String.valueOf(e.getMessage()));
        }
    }

    public static int sm2_public_key_info_to_pem(long key, String file) {
        try {
            writePem(file, "PUBLIC KEY",
                    SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey(key)).getEncoded());
            return 1;
        } catch (GmSSLException e) {
            throw e;
        } catch (Exception e) {
            throw new GmSSLException(String.valueOf(e.getMessage()));
        }
    }

    private static void writePem(String file, String type, byte[] der) throws Exception {
        String pem = "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(pem.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
