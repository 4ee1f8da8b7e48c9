/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves: keeps
 * the application whose files the SDK writes to.
 */
package com.hikvision.hatomplayer.util;

import android.app.Application;

public class FileUtil {
    static Application application;

    public static void init(Application application) {
        FileUtil.application = application;
    }
}
