package com.brinorix.android.file.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class OsUtil {
    private OsUtil() {
    }

    /**
     * 是否为系统App(预装或已更新的系统App)
     */
    public static boolean isSystemApp(Context context) {
        int flags = context.getApplicationInfo().flags;
        return (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }
}
