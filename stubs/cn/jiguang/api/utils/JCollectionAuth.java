package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JiGuang (JPush) SDK's JCollectionAuth, which Maven Central does not serve.
 * It keeps the collection switch that push's application observer sets.
 */
public class JCollectionAuth {
    private static boolean auth = true;

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
