/*
 * Installs a mini app by copying a folder from the APK assets into the app's root directory, then
 * reports success; source checking is turned off for this type.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;

public class AssetMiniApp extends MiniApp {

    private final String assetFolder;

    public AssetMiniApp(Info info, String assetFolder) {
        super(info);
        this.assetFolder = assetFolder;
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        //定义assets下面的文件夹名字
        String sourceAssetFolderName = "source";
        // The callback fires only after copyAssets returns, and it reports true with no result
        // taken from the copy.
        Files.getInstance().copyAssets(assetFolder, sourceAssetFolderName, new JavaFileWrapper(getRootFile()));
        callback.onFinish(true, "复制资源文件夹完成");
    }

    @Override
    public boolean needCheckSource() {
        return false;
    }
}
