package com.brinorix.android.alipay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.alipay";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "local";
    public static final String LIB_NAME = "Alipay";
    public static final String LIB_VERSION_NAME = "1.0.5";
    public static final String ALIPAY_LIB_NAME = "com.brinorix.android.alipay:alipaysdk-noutdid";
    public static final String ALIPAY_LIB_VERSION = "15.8.06.211122165332";
}
