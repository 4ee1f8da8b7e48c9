package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for UMeng's Xiaomi push channel (not served on Maven Central). There is no Xiaomi push
 * server here: it keeps the app id and key the channel is registered with.
 */
public class MiPushRegistar {
    private static String appId;
    private static String appKey;

    public static void register(Context context, String appId, String appKey, boolean checkDevice) {
        MiPushRegistar.appId = appId;
        MiPushRegistar.appKey = appKey;
    }
}
