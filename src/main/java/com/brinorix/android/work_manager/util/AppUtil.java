/*
 * Returns the app's package name from the context's ApplicationInfo, or a fixed fallback string
 * when the context or its info is null or reading them throws.
 */
package com.brinorix.android.work_manager.util;

import android.content.Context;

public class AppUtil {
    public static String getAppId(Context context) {
        String packageName = "未知";
        try {
            if (context != null && context.getApplicationInfo() != null) {
                packageName = context.getApplicationInfo().packageName;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }
}
