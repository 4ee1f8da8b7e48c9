package com.brinorix.android.baidu_face_sdk;

/**
 * 此类在编译时生成
 */
public final class BuildConfig {
    /**
     * groupName: com.brinorix.android
     */
    public static final String BAIDU_ARTIFACT_GROUP = "com.brinorix.android";

    /**
     * artifactName: BaiduFacePlatform
     */
    public static final String BAIDU_ARTIFACT_ID = "BaiduFacePlatform";

    /**
     * artifactVersion: 4.1.5
     */
    public static final String BAIDU_ARTIFACT_VERSION = "4.1.5";

    /**
     * 模块名: BaiduFaceSdk
     */
    public static final String LIB_NAME = "BaiduFaceSdk";

    /**
     * 模块版本: 1.0.1
     */
    public static final String LIB_VERSION_NAME = "1.0.1";

    public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.baidu_face_sdk";

    /**
     * 是否是Debug版本
     */
    public static final boolean DEBUG = false;
    /**
     * 变体: local
     */
    public static final String FLAVOR = "local";
    /**
     * 构建类型: release
     */
    public static final String BUILD_TYPE = "release";
}
