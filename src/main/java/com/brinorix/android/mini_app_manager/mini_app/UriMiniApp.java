/*
 * Installs a mini app from a zip reached through a content Uri. The stream comes from the
 * ContentResolver and is unzipped into the source directory, and the callback reports whether the
 * Uri could be opened.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import android.net.Uri;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;

import java.io.InputStream;

public class UriMiniApp extends MiniApp {

    private final Uri uri;

    public UriMiniApp(Info info, Uri uri) {
        super(info);
        this.uri = uri;
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        InputStream inputStream;
        try {
            inputStream = getContext().getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            inputStream = null;
            e.printStackTrace();
        }

        if (inputStream != null) {//找得到文件
            Files.getInstance().unzip(inputStream, new JavaFileWrapper(getSourceFile()));
            callback.onFinish(true, "解压缩完成");
        } else {//找不到文件
            callback.onFinish(false, "找不到原文件:" + uri.getPath());
        }
    }
}
