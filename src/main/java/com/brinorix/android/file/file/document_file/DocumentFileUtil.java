package com.brinorix.android.file.file.document_file;

import android.content.Context;
import android.os.Environment;

import com.brinorix.android.file.file.FileFactoryManager;
import com.brinorix.android.file.util.InitializableObject;

import java.io.File;

/**
 * 普通App使用：外接存储(U盘、SD卡)上只有本应用的专属目录可直接读写，因此只把这些目录登记为外接根目录
 */
public class DocumentFileUtil extends InitializableObject {
    private static final DocumentFileUtil instance = new DocumentFileUtil();

    private DocumentFileUtil() {
    }

    public static DocumentFileUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                FileFactoryManager.getInstance().addExternalRoot(dir);
            }
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
