package com.brinorix.android.json;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.brinorix.android.json";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "local";
    public static final String LIB_NAME = "Json";
    public static final String LIB_VERSION_NAME = "1.1.55";
    public static final String GSON_NAME = "com.google.code.gson:gson";
}
