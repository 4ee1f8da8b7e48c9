package com.brinorix.android.umeng_push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.umeng_push";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final String CUSTOM_APP_ID = "com.brinorix.android.shell";
  public static final String LIB_NAME = "UMengPush";
  public static final String LIB_VERSION_NAME = "1.0.8";
  public static final String UMENG_CHANNEL = "umeng_push_channel";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
  public static final String UMENG_ALIAS_TYPE = "后勤优管";
}
