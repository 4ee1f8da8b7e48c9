package com.brinorix.android.file_ui.manage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.GuiSubBoxDelegate;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.RootFile;
import com.brinorix.android.file_ui.R;
import com.brinorix.android.file_ui.file_list.FileListPiece;
import com.brinorix.android.file_ui.manage.FileManager;

import java.util.List;

/**
 * 文件管理器界面：顶部是返回、当前位置和操作按钮，下面的子盒子里每层目录一个 FileListPiece
 */
public class FileManagePiece extends GuiPiece {
    private final FileManager manager;
    private final Box invokingBox;
    private final GuiSubBoxDelegate listBoxDelegate = new GuiSubBoxDelegate(R.id.file_ui_file_lists);
    private boolean showBack = true;
    private boolean showOperation = true;
    private FileWrapper currentDir;
    private int state;

    public FileManagePiece(FileManager manager, Box invokingBox) {
        this.manager = manager;
        this.invokingBox = invokingBox;
        addSubBox("file_lists", listBoxDelegate);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        findViewById(R.id.back).setOnClickListener(v -> {
            if (!manager.back()) {
                manager.close();
            }
        });
        findViewById(R.id.edit).setOnClickListener(v -> manager.showEditDialog(v));
        showHeader();
    }

    @Override
    public int layout() {
        return R.layout.file_ui_file_manage_piece;
    }

    /**
     * 返回键先回到上一层目录
     */
    @Override
    public boolean consumeBack() {
        return manager.back() || super.consumeBack();
    }

    @Override
    public boolean back() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        showHeader();
    }

    public void setOperation(boolean showOperation) {
        this.showOperation = showOperation;
        showHeader();
    }

    public void updateCurrentLocation(FileWrapper currentDir) {
        this.currentDir = currentDir;
        showHeader();
    }

    private void showHeader() {
        if (getView() == null) {
            return;
        }
        findViewById(R.id.back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit).setVisibility(showOperation ? View.VISIBLE : View.GONE);
        TextView location = findViewById(R.id.location);
        location.setText(currentDir == null || currentDir.equals(RootFile.getInstance()) ? "/" : currentDir.getPath());
        TextView stateView = findViewById(R.id.state);
        stateView.setText(state == FileManager.STATE_SELECT ? "选择中" : state == FileManager.STATE_PASTE ? "待粘贴" : "");
    }

    private FileListPiece topList() {
        Box box = listBoxDelegate.getBox();
        Piece top = box != null ? box.getTopPiece() : null;
        return top instanceof FileListPiece && ((FileListPiece) top).getView() != null ? (FileListPiece) top : null;
    }

    public void updateFiles(List<FileWrapper> files) {
        FileListPiece list = topList();
        if (list != null) {
            list.updateFiles(files);
        }
    }

    public void updateState(int state) {
        this.state = state;
        showHeader();
        FileListPiece list = topList();
        if (list != null) {
            list.updateState(state);
        }
    }

    public void add(List<FileWrapper> files) {
        listBoxDelegate.getBox().add(new FileListPiece(manager, files, invokingBox));
    }

    public void remove(int selectedPos) {
        Box box = listBoxDelegate.getBox();
        if (box != null && selectedPos >= 0 && selectedPos < box.getPieces().size()) {
            box.remove(box.getPieces().get(selectedPos));
        }
    }
}
