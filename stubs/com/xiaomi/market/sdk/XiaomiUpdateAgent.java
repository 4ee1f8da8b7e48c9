package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Xiaomi's market update SDK (not served on Maven Central). There is no Xiaomi app
 * store here: an update check answers "no update" (code 1) to the listener set at that time,
 * later on the main thread, as the store answers from the network. Only a test may make the store
 * offer an update (code 0), by setting {@link #offeredUpdate}.
 */
public class XiaomiUpdateAgent {
    public static UpdateResponse offeredUpdate;

    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;
    private static Constants.UpdateMethod updateMethod = Constants.UpdateMethod.MARKET;
    private static XiaomiUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        XiaomiUpdateAgent.autoPopup = autoPopup;
    }

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
        XiaomiUpdateAgent.onlyWifi = onlyWifi;
    }

    public static void setUpdateMethod(Constants.UpdateMethod updateMethod) {
        XiaomiUpdateAgent.updateMethod = updateMethod;
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        XiaomiUpdateAgent.listener = listener;
    }

    public static void update(Context context, boolean showDialog) {
        UpdateResponse offered = offeredUpdate;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateReturned(offered != null ? 0 : 1, offered);
            }
        });
    }
}
