package com.brinorix.android.block.util;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * 积木块使用的资源目录
 */
public class AssetUtil {
    private static final AssetUtil ourInstance = new AssetUtil();
    private AssetManager assets;

    public static AssetUtil getInstance() {
        return ourInstance;
    }

    private AssetUtil() {
    }

    public void init(Context context) {
        assets = context.getApplicationContext().getAssets();
    }

    public AssetManager getAssets() {
        return assets;
    }
}
