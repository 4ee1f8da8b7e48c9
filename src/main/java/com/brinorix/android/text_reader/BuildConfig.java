package com.brinorix.android.text_reader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.text_reader";
  public static final String LIB_GROUP_NAME = "com.brinorix.android.file";
  public static final String LIB_NAME = "TextReader";
  public static final String LIB_VERSION_NAME = "1.0.117";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
}
