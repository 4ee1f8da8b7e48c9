package com.brinorix.android.image_reader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.image_reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final String LIB_GROUP_NAME = "com.brinorix.android.file";
  public static final String LIB_NAME = "ImageReader";
  public static final String LIB_VERSION_NAME = "1.0.117";
  public static final String LIB_GIF_ARTIFACT_ID = "pl.droidsonroids.gif:android-gif-drawable";
  public static final String LIB_GIF_VERSION_NAME = "1.2.23";
}
