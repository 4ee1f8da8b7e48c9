package com.brinorix.android.file_ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("all")
public final class BuildConfig {
  /** Group name of the library */
  public static final java.lang.String LIB_GROUP_NAME = "com.brinorix.android.file";
  /** Name of the library */
  public static final java.lang.String LIB_NAME = "FileUi";
  /** Version name of the library */
  public static final java.lang.String LIB_VERSION_NAME = "1.0.117";
  /** Whether it is a debug version */
  public static final boolean DEBUG = false;
  /** Package name of the library */
  public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.brinorix.android.file_ui";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final java.lang.String FLAVOR = "local";
}
