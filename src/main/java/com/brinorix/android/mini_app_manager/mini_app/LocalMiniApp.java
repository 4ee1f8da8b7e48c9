/*
 * Mini app whose files already sit at a local path, so the copy step does nothing and reports
 * success to the caller at once.
 */
package com.brinorix.android.mini_app_manager.mini_app;

import com.brinorix.android.mini_app.CopySourceCallback;
import com.brinorix.android.mini_app.Info;
import com.brinorix.android.mini_app.MiniApp;

/**
 * 本地路径类型的 微应用，没有安装和移除，仅仅只是开启而已
 */
public class LocalMiniApp extends MiniApp{

    public LocalMiniApp(Info info) {
        super(info);
    }

    @Override
    protected void copySource(CopySourceCallback callback) {
        callback.onFinish(true, "无需解压缩");
    }


}
