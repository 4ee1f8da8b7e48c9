package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JiGuang (JPush) SDK's JPushInterface, which Maven Central does not serve.
 * There is no JPush server here: init only records that push was started.
 */
public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }
}
