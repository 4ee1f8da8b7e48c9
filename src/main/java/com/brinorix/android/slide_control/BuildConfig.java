package com.brinorix.android.slide_control;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.slide_control";

  public static final String BUILD_TYPE = "release";

  public static final String LIB_GROUP_NAME = "com.brinorix.android.ui";

  public static final String LIB_NAME = "SlideControl";

  public static final String LIB_VERSION_NAME = "1.0.134";

  public static final String FLAVOR = "local";
}
