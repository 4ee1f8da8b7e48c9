/*
 * Reads a mini app's Info from rootDir/miniAppName/source/app.json. It returns null when either
 * argument is null or the file does not exist, and otherwise returns whatever Info.parse makes of
 * the file's text.
 */
package com.brinorix.android.mini_app_manager;

import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.Info;

import java.io.File;

class LocalUtils {
    public static Info getInfo(File rootDir, String miniAppName) {
        if (rootDir != null && miniAppName != null) {
            File appDir = new File(rootDir, miniAppName);
            File sourceDir = new File(appDir, "source");
            File appJsonFile = new File(sourceDir, "app.json");
            if (appJsonFile.exists()) {
                return Info.parse(Files.getInstance().readFile(appJsonFile));
            }
        }
        return null;
    }
}
