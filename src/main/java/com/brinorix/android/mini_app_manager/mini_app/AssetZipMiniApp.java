/*
 * Installs a mini app from a zip file in the APK assets. The asset is opened as a stream and
 * unzipped into the app's source directory, and the callback reports whether the asset could be
 * opened.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;

import java.io.InputStream;

public class AssetZipMiniApp extends MiniApp {

    /**
     * Path relative to the assets root, as AssetManager.open expects.
     */
    private final String assetName;

    public AssetZipMiniApp(Info info, String assetName) {
        super(info);
        this.assetName = assetName;
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        InputStream inputStream;
        try {
            inputStream = getContext().getAssets().open(assetName);
        } catch (Exception e) {
            inputStream = null;
            e.printStackTrace();
        }

        if (inputStream != null) {//找得到文件
            Files.getInstance().unzip(inputStream, new JavaFileWrapper(getSourceFile()));
            callback.onFinish(true, "复制资源文件成功");
        } else {//找不到文件
            callback.onFinish(false, "找不到资源文件:" + assetName);
        }
    }
}
