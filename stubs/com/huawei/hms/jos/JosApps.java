package com.huawei.hms.jos;

import android.content.Context;

/**
 * Stand-in for Huawei's JOS kit (HMS Core; not served on Maven Central). See AppUpdateClient.
 */
public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
