package com.brinorix.android.mini_app_manager;

import android.net.Uri;

import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.Info;

/**
 * Reads a mini app's app.json from where its source comes: the top of an asset folder, or the root
 * of a zip in the assets or behind a Uri. Each returns null when app.json is missing or invalid.
 */
class ZipUtils {
    private static final String APP_JSON = "app.json";

    static Info readMiniAppFromAsset(String assetFolder) {
        if (assetFolder == null) {
            return null;
        }
        return Info.parse(Files.getInstance().readAsset(assetFolder + "/" + APP_JSON));
    }

    static Info readMiniAppFromAssetZip(String assetZipPath) {
        return Info.parse(Files.getInstance().readZipFromAssetStr(assetZipPath, APP_JSON));
    }

    static Info readMiniAppFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        return Info.parse(Files.getInstance().readZipFromUriStr(uri, APP_JSON));
    }
}
