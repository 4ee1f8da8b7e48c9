package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * Stand-in for Baidu's face platform SDK (com.brinorix.android:BaiduFacePlatform 4.1.5), which is
 * not served here; its licence and models can't be had. The licence check always refuses, and
 * without a licence the liveness check finds no face (see UnlicensedLivenessStrategy).
 */
public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();
    private final FaceConfig faceConfig = new FaceConfig();
    private Context context;

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /**
     * Checks the licence: this stand-in has no licence server or key, so it always refuses.
     */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        this.context = context.getApplicationContext();
        if (callback != null) {
            callback.initFailure(-1, "人脸识别授权失败：" + licenseId);
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule(ILivenessViewCallback viewCallback) {
        return new UnlicensedLivenessStrategy(context);
    }
}
