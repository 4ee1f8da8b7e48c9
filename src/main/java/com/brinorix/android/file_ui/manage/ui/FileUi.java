package com.brinorix.android.file_ui.manage.ui;

import com.brinorix.android.block.Box;
import com.brinorix.android.file_ui.manage.FileManager;

/**
 * 文件管理器界面的工厂，由 FilesUi.setUi 设置
 */
public interface FileUi {
    FileManagerUi createManagerUi(FileManager fileManager, Box invokingBox);
}
