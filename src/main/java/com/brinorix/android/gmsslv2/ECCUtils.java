/*
 * Turns a hex-encoded point on the named curve sm2p256v1 into a JCA PublicKey with Bouncy Castle.
 * The hex string becomes bytes, the bytes are decoded into a curve point, and that point is
 * converted to a java.security ECPoint. The point is then paired with the curve's parameters in an
 * ECPublicKeySpec, and an "EC" KeyFactory from the shared provider builds the key.
 */
package com.brinorix.android.gmsslv2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;
import org.bouncycastle.math.ec.ECCurve;

class ECCUtils {
    /**
     * Passed directly to KeyFactory.getInstance, so it need not be registered with Security.
     */
    private static BouncyCastleProvider provider = new BouncyCastleProvider();

    // 配置的椭圆曲线参数的名称
    private static final String curveName = "sm2p256v1";

    // 由十六进制编码的点解码ecc公钥，失败时返回null
    public static PublicKey decodePublicKey(String pointHex) {
        PublicKey publicKey = null;
        try {
            // 获取并配置椭圆曲线参数
            X9ECParameters x9ECParameters = ECUtil.getNamedCurveByName(curveName);
            // Wraps the curve, the generator G and the order N under the curve name.
            ECParameterSpec ecParameterSpec = new ECNamedCurveSpec(curveName, x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());

            // 组装公钥
            ECCurve curve = x9ECParameters.getCurve();
            // decodePoint reads the standard compressed or uncompressed point encodings and throws
            // for bytes that are malformed or not on the curve. The catch below turns that into a
            // null result.
            org.bouncycastle.math.ec.ECPoint point = curve.decodePoint(HexDump.toByteArray(pointHex));
            ECPoint publicKeyPoint = EC5Util.convertPoint(point);
            KeySpec keySpec = new ECPublicKeySpec(publicKeyPoint, ecParameterSpec);
            KeyFactory keyFactory = KeyFactory.getInstance("EC", provider);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }
}
