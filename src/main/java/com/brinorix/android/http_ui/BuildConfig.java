package com.brinorix.android.http_ui;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.http_ui";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIB_NAME = "HttpUi";
  public static final String LIB_GROUP_NAME = "com.brinorix.android.http";
  public static final String LIB_VERSION_NAME = "1.0.143";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
}
