package com.brinorix.android.file_ui.manage;

import android.view.View;

import com.brinorix.android.block.Box;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.RootFile;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.file_ui.manage.ui.FileManagerUi;
import com.brinorix.android.file_ui.open_file.OpenFileManager;
import com.brinorix.android.file_ui.open_file.OpenFileResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理器：逐层打开目录(每层一个文件列表)，选择文件，复制、移动、删除、重命名、新建文件夹。
 * 界面由 FilesUi 设置的 FileUi 创建，所有显示都经 FileManagerUi
 */
public class FileManager {
    /**
     * 浏览
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 已复制或移动，等待粘贴到当前目录
     */
    public static final int STATE_PASTE = 1;
    /**
     * 选择文件，单击切换勾选
     */
    public static final int STATE_SELECT = 2;

    private final FileWrapper startDir;
    private final List<FileWrapper> dirs = new ArrayList<>();
    private final List<FileWrapper> checkedFiles = new ArrayList<>();
    private final List<FileWrapper> clipboard = new ArrayList<>();
    private boolean clipboardMove;
    private int state = STATE_NORMAL;
    private FileWrapper currentDir;
    private FileManagerUi ui;
    private Box invokingBox;

    /**
     * dir 为 null 时从虚拟根目录开始
     */
    public FileManager(FileWrapper dir) {
        this.startDir = dir != null ? dir : RootFile.getInstance();
    }

    public void showUi(Box invokingBox, boolean holdingScreen, boolean good2Return) {
        this.invokingBox = invokingBox;
        ui = FilesUi.getInstance().createManagerUi(this, invokingBox);
        if (ui == null) {
            return;
        }
        ui.show(good2Return, holdingScreen);
        enter(startDir);
    }

    public int getState() {
        return state;
    }

    public FileWrapper getCurrentDir() {
        return currentDir;
    }

    private void setState(int state) {
        this.state = state;
        checkedFiles.clear();
        ui.updateState(state);
    }

    private void enter(FileWrapper dir) {
        currentDir = dir;
        dirs.add(dir);
        if (state == STATE_SELECT) {
            setState(STATE_NORMAL);
        }
        ui.add(dir.listFiles());
        ui.updateCurrentLocation(dir);
    }

    /**
     * 回到上一层目录；已在第一层时返回 false
     */
    public boolean back() {
        if (dirs.size() <= 1) {
            return false;
        }
        dirs.remove(dirs.size() - 1);
        currentDir = dirs.get(dirs.size() - 1);
        if (state == STATE_SELECT) {
            setState(STATE_NORMAL);
        }
        ui.remove(dirs.size());
        ui.updateCurrentLocation(currentDir);
        refresh();
        return true;
    }

    public void close() {
        ui.close();
    }

    /**
     * 重新读取当前目录
     */
    public void refresh() {
        if (currentDir != null) {
            ui.updateFiles(currentDir.listFiles());
        }
    }

    public void check(FileWrapper file) {
        if (!checkedFiles.contains(file)) {
            checkedFiles.add(file);
        }
    }

    public void uncheck(FileWrapper file) {
        checkedFiles.remove(file);
    }

    /**
     * 目录逐层打开，文件按类型交给 OpenFileManager
     */
    public void open(FileWrapper file, Box box) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            enter(file);
        } else {
            OpenFileResult result = OpenFileManager.getInstance().open(file, box);
            if (!result.isSuccess()) {
                ui.showError(result.getMessage());
            }
        }
    }

    public void showEditDialog(View view) {
        boolean inDir = currentDir != null && !currentDir.equals(RootFile.getInstance());
        boolean selected = state == STATE_SELECT && checkedFiles.size() > 0;
        List<EditOperation> list = new ArrayList<>();
        list.add(new EditOperation(EditOperation.Type.CREATE_DIR, inDir && state != STATE_SELECT));
        list.add(new EditOperation(EditOperation.Type.SELECT, inDir && state != STATE_SELECT));
        list.add(new EditOperation(EditOperation.Type.COPY, selected));
        list.add(new EditOperation(EditOperation.Type.MOVE, selected));
        list.add(new EditOperation(EditOperation.Type.DELETE, selected));
        list.add(new EditOperation(EditOperation.Type.PASTE, inDir && state == STATE_PASTE));
        list.add(new EditOperation(EditOperation.Type.CANCEL, state != STATE_NORMAL));
        ui.showEdit(list, view);
    }

    public void showFileOperationDialog(FileWrapper file, View view) {
        // 虚拟根目录下的是各个存储的根目录，只能打开和复制
        boolean changeable = currentDir != null && !currentDir.equals(RootFile.getInstance());
        List<FileOperation> list = new ArrayList<>();
        list.add(new FileOperation(FileOperation.Type.OPEN, file, true));
        list.add(new FileOperation(FileOperation.Type.RENAME, file, changeable));
        list.add(new FileOperation(FileOperation.Type.COPY, file, true));
        list.add(new FileOperation(FileOperation.Type.MOVE, file, changeable));
        list.add(new FileOperation(FileOperation.Type.DELETE, file, changeable));
        ui.showFileOperation(list, view);
    }

    public void executeOperation(EditOperation operation) {
        switch (operation.getType()) {
            case CREATE_DIR:
                ui.showCreateDirDialog();
                break;
            case SELECT:
                setState(STATE_SELECT);
                break;
            case COPY:
            case MOVE:
                toClipboard(new ArrayList<>(checkedFiles), operation.getType() == EditOperation.Type.MOVE);
                break;
            case DELETE:
                delete(new ArrayList<>(checkedFiles));
                break;
            case PASTE:
                paste();
                break;
            case CANCEL:
                clipboard.clear();
                setState(STATE_NORMAL);
                break;
        }
    }

    public void executeOperation(FileOperation operation) {
        FileWrapper file = operation.getFile();
        switch (operation.getType()) {
            case OPEN:
                open(file, invokingBox);
                break;
            case RENAME:
                ui.showRename(file);
                break;
            case COPY:
            case MOVE:
                List<FileWrapper> files = new ArrayList<>();
                files.add(file);
                toClipboard(files, operation.getType() == FileOperation.Type.MOVE);
                break;
            case DELETE:
                List<FileWrapper> deleted = new ArrayList<>();
                deleted.add(file);
                delete(deleted);
                break;
        }
    }

    private void toClipboard(List<FileWrapper> files, boolean move) {
        clipboard.clear();
        clipboard.addAll(files);
        clipboardMove = move;
        setState(STATE_PASTE);
    }

    private void paste() {
        final List<FileWrapper> files = new ArrayList<>(clipboard);
        final boolean move = clipboardMove;
        final FileWrapper dir = currentDir;
        clipboard.clear();
        setState(STATE_NORMAL);
        runWithLoading(move ? "正在移动" : "正在复制", () -> {
            for (FileWrapper file : files) {
                // 不复制到自身，也不复制到自身的子目录中
                if (dir.createFile(file.getName()).equals(file) || (dir.getPath() + "/").startsWith(file.getPath() + "/")) {
                    continue;
                }
                if (move) {
                    Files.getInstance().move(file, dir);
                } else {
                    Files.getInstance().copy(file, dir);
                }
            }
        });
    }

    private void delete(final List<FileWrapper> files) {
        if (state == STATE_SELECT) {
            setState(STATE_NORMAL);
        }
        runWithLoading("正在删除", () -> {
            for (FileWrapper file : files) {
                Files.getInstance().delete(file);
            }
        });
    }

    private void runWithLoading(String message, Runnable work) {
        ui.showLoading(message);
        Executors.getInstance().background(() -> {
            work.run();
            Executors.getInstance().ui(() -> {
                ui.hideLoading();
                refresh();
            });
        });
    }

    public void rename(FileWrapper file, String name) {
        Files.getInstance().rename(file, name);
        refresh();
    }

    public void createDir(String name) {
        if (Files.getInstance().createDir(currentDir, name) == null) {
            ui.showError("无法创建文件夹");
        }
        refresh();
    }
}
