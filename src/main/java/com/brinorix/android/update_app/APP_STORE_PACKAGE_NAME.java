/*
 * Holds the Android package names of app-store apps as string constants, one field per store, for
 * code that needs to target a given market app.
 */
package com.brinorix.android.update_app;

/**
 * Package-private, so only classes in update_app can read these constants.
 */
class APP_STORE_PACKAGE_NAME {
    public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
    public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
    public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore";
    public static final String OPPO_PACKAGE_NAME = "com.oppo.market";
    public static final String NEW_OPPO_PACKAGE_NAME = "com.heytap.market";
    public static final String LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore";
    public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";
    public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
    public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";
    public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";
    public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore";
    /**
     * Same value as GOOGLE_PACKAGE_NAME, so a match on this package name cannot tell these two
     * fields apart.
     */
    public static final String SUONI_PACKAGE_NAME = "com.android.vending";
    public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore";
    public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
    public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";
    public static final String QH360_PACKAGE_NAME = "com.qihoo.appstore";
    public static final String ZTE_PACKAGE_NAME = "zte.com.market";
    public static final String ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market";
    /**
     * Duplicates SUONI_PACKAGE_NAME's value.
     */
    public static final String GOOGLE_PACKAGE_NAME = "com.android.vending";
}
