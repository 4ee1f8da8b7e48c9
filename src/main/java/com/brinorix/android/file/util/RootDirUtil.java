package com.brinorix.android.file.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;

import java.io.File;

/**
 * 应用根目录与数据库根目录。未设置时：手机App模式或 targetSdk 与系统版本都不低于30时为应用专属的外部目录，
 * 否则为外部存储下以包名命名的目录；数据库根目录默认为根目录下的 database
 */
public class RootDirUtil extends InitializableObject {
    private static final RootDirUtil instance = new RootDirUtil();
    private static final String DATABASE_DIR = "database";

    private FileWrapper rootDir;
    private FileWrapper databaseRootDir;

    private RootDirUtil() {
    }

    public static RootDirUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        if (rootDir == null) {
            File root;
            if (Files.getInstance().isMobile()
                    || (context.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= 30)) {
                root = context.getExternalFilesDir(null);
                if (root == null) {
                    root = context.getFilesDir();
                }
            } else {
                root = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            }
            rootDir = new JavaFileWrapper(root);
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * 初始化前(且未设置时)为 null
     */
    public FileWrapper getRootDir() {
        return rootDir;
    }

    public String getRootDirPath() {
        return rootDir == null ? null : rootDir.getPath();
    }

    public void setRootDir(String rootDirPath) {
        setRootDir(new JavaFileWrapper(rootDirPath));
    }

    public void setRootDir(FileWrapper rootDir) {
        this.rootDir = rootDir;
    }

    public FileWrapper getDatabaseRootDir() {
        if (databaseRootDir == null && rootDir != null) {
            return rootDir.createDir(DATABASE_DIR);
        }
        return databaseRootDir;
    }

    public void setDatabaseRootDir(FileWrapper databaseRootDir) {
        this.databaseRootDir = databaseRootDir;
    }
}
