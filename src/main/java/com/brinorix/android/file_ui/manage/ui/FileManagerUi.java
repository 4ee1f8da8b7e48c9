package com.brinorix.android.file_ui.manage.ui;

import android.view.View;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.manage.EditOperation;
import com.brinorix.android.file_ui.manage.FileManager;
import com.brinorix.android.file_ui.manage.FileOperation;

import java.util.List;

/**
 * FileManager 通过它显示目录、状态、对话框和提示
 */
public interface FileManagerUi {
    void show(boolean showBack, boolean showOperation);

    void updateCurrentLocation(FileWrapper currentDir);

    /**
     * 替换当前目录层的文件列表
     */
    void updateFiles(List<FileWrapper> list);

    void close();

    void showEdit(List<EditOperation> list, View view);

    /**
     * 见 {@link FileManager} 的 STATE_ 常量
     */
    void updateState(int state);

    void showLoading(String message);

    void showFileOperation(List<FileOperation> list, View view);

    void showRename(FileWrapper file);

    void hideLoading();

    void showCreateDirDialog();

    void showError(String message);

    /**
     * 移除第 selectedPos 层(从 0 起)目录的文件列表
     */
    void remove(int selectedPos);

    /**
     * 在最上层加入一层目录的文件列表
     */
    void add(List<FileWrapper> listFiles);
}
