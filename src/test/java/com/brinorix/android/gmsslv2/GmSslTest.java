package com.brinorix.android.gmsslv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class GmSslTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sm4CbcEncryptThenDecryptGivesTheTextBack() {
        GmSsl gmSsl = GmSsl.getInstance();
        String text = "国密 SM4-CBC 加解密";
        String encrypted = gmSsl.sm4CbcEncrypt(text, "1234567890abcdef", "abcdef1234567890");
        // 29 UTF-8 bytes padded to two blocks
        assertEquals(32, Base64.getDecoder().decode(encrypted).length);
        assertEquals(text, gmSsl.sm4CbcDecrypt(encrypted, "1234567890abcdef", "abcdef1234567890"));
        // a key that is not 16 bytes gives ""
        assertEquals("", gmSsl.sm4CbcEncrypt(text, "short", "abcdef1234567890"));
    }

    @Test
    public void sm3DigestMatchesTheStandardsVector() {
        // GB/T 32905 example 1: SM3("abc")
        byte[] expected = Hex.decode("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0");
        assertEquals(Base64.getEncoder().encodeToString(expected), GmSsl.getInstance().sm3("abc"));
    }

    @Test
    public void sm2KeyPairIsWrittenAsPemAndEncryptsForThePrivateKey() throws Exception {
        File pri = folder.newFile("pri.pem");
        File pub = folder.newFile("pub.pem");
        GmSsl.getInstance().sm2GenerateKey(pri.getPath(), pub.getPath());

        // the public key's point, in hex, is what sm2Encrypt takes
        SubjectPublicKeyInfo info = SubjectPublicKeyInfo.getInstance(pem(pub, "PUBLIC KEY"));
        String pointHex = Hex.toHexString(info.getPublicKeyData().getOctets());
        String encrypted = GmSsl.getInstance().sm2Encrypt("hello sm2", pointHex);
        assertNotEquals("", encrypted);

        // the private key, opened with the fixed password, decrypts it
        EncryptedPrivateKeyInfo epki = EncryptedPrivateKeyInfo.getInstance(pem(pri, "ENCRYPTED PRIVATE KEY"));
        PBES2Parameters pbes2 = PBES2Parameters.getInstance(epki.getEncryptionAlgorithm().getParameters());
        PBKDF2Params kdfParams = PBKDF2Params.getInstance(pbes2.getKeyDerivationFunc().getParameters());
        PKCS5S2ParametersGenerator kdf = new PKCS5S2ParametersGenerator(new SM3Digest());
        kdf.init("PRIVATE_KEY_PASSWORD".getBytes(StandardCharsets.UTF_8), kdfParams.getSalt(),
                kdfParams.getIterationCount().intValue());
        byte[] iv = ASN1OctetString.getInstance(pbes2.getEncryptionScheme().getParameters()).getOctets();
        PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        sm4.init(false, new ParametersWithIV((KeyParameter) kdf.generateDerivedParameters(128), iv));
        byte[] data = epki.getEncryptedData();
        byte[] plain = new byte[sm4.getOutputSize(data.length)];
        int n = sm4.processBytes(data, 0, data.length, plain, 0);
        n += sm4.doFinal(plain, n);

        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, PrivateKeyFactory.createKey(Arrays.copyOf(plain, n)));
        ASN1Sequence seq = ASN1Sequence.getInstance(Hex.decode(encrypted));
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        c.write(4);
        c.write(BigIntegers.asUnsignedByteArray(32, ((org.bouncycastle.asn1.ASN1Integer) seq.getObjectAt(0)).getValue()));
        c.write(BigIntegers.asUnsignedByteArray(32, ((org.bouncycastle.asn1.ASN1Integer) seq.getObjectAt(1)).getValue()));
        c.write(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        c.write(ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
        byte[] ct = c.toByteArray();
        assertEquals("hello sm2", new String(engine.processBlock(ct, 0, ct.length), StandardCharsets.UTF_8));
    }

    private static byte[] pem(File file, String type) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
        assertEquals(0, text.indexOf("-----BEGIN " + type + "-----\n"));
        String body = text.replace("-----BEGIN " + type + "-----", "").replace("-----END " + type + "-----", "");
        return Base64.getMimeDecoder().decode(body.trim());
    }
}
