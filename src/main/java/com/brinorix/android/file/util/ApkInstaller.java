package com.brinorix.android.file.util;

import android.content.Context;
import android.content.Intent;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.file.singleton.Files;

import java.io.File;

public class ApkInstaller {
    private ApkInstaller() {
    }

    /**
     * 通过 FileProvider 把 apk 交给系统安装器；文件不存在、没有可用的 Context 或没有安装器时返回 false
     */
    public static boolean install(String path) {
        Context context = Activities.getInstance().getContext();
        File apk = new File(path);
        if (context == null || !apk.isFile()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Files.getInstance().getUriForFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
