package com.brinorix.android.umeng_push.xiaomi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.umeng_push.xiaomi";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final String LIB_NAME = "UMengPushXiaomi";
  public static final String LIB_VERSION_NAME = "1.0.8";
  // Fields from build type: release
  public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
  public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
}
