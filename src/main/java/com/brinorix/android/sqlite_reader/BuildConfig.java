package com.brinorix.android.sqlite_reader;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.sqlite_reader";

  public static final String BUILD_TYPE = "release";

  public static final String LIB_GROUP_NAME = "com.brinorix.android.file";

  public static final String LIB_NAME = "SqliteReader";

  public static final String LIB_VERSION_NAME = "1.0.117";

  public static final String FLAVOR = "local";
}
