package com.brinorix.android.file.file.usb_file;

import android.content.Context;
import android.os.Environment;

import com.brinorix.android.file.file.FileFactoryManager;
import com.brinorix.android.file.util.InitializableObject;

import java.io.File;

/**
 * 系统App使用：系统App可以直接读写外接存储(U盘、SD卡)，因此把每个可移除存储卷的根目录登记为外接根目录
 */
public class UsbUtil extends InitializableObject {
    private static final UsbUtil instance = new UsbUtil();

    private UsbUtil() {
    }

    public static UsbUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                FileFactoryManager.getInstance().addExternalRoot(index > 0 ? new File(path.substring(0, index)) : dir);
            }
        }
    }

    @Override
    protected void doDestroyWork(Context context) {
    }
}
