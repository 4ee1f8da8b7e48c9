/*
 * Shows a file browser for a FileManager: a FileManagePiece displays the listing, and option
 * spinners and prompts pass the user's choices back to the manager as executeOperation, rename or
 * createDir calls. The piece and every dialog attach to the Box given to the constructor, or to
 * the first box from Boxes when that Box is null. Location updates and added files are posted to
 * the UI executor, while the other piece updates run on the caller's thread. At most one loading
 * dialog is referenced at a time.
 */
package com.brinorix.android.file_ui.manage.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file_ui.manage.EditOperation;
import com.brinorix.android.file_ui.manage.FileManager;
import com.brinorix.android.file_ui.manage.FileOperation;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.option_dialog.OptionCallback;
import com.brinorix.android.option_dialog.OptionDialogUseCase;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.prompt_dialog.PromptCallback;
import com.brinorix.android.prompt_dialog.PromptDialog;
import com.brinorix.android.prompt_dialog.PromptRequest;

import java.util.ArrayList;
import java.util.List;

public class DefaultFileManagerUi implements FileManagerUi {
    private final FileManagePiece piece;
    private final FileManager manager;
    private final Box box;
    /**
     * Set by showLoading and stopped by hideLoading or by the next showLoading call.
     */
    private LoadingDialog loading;

    public DefaultFileManagerUi(FileManager manager, Box box) {
        // The piece is created once, so show adds this same instance each time and close removes
        // it.
        this.piece = new FileManagePiece(manager, box);
        this.manager = manager;
        this.box = box;
    }

    @Override
    public void show(boolean showBack, boolean showOperation) {
        // A null box falls back to the first box known to the Boxes singleton, the same rule every
        // dialog method below uses.
        if (box != null) {
            box.add(piece);
        } else {
            Boxes.getInstance().getFirstBox().add(piece);
        }
        piece.setShowBack(showBack);
        piece.setOperation(showOperation);
    }

    @Override
    public void updateCurrentLocation(FileWrapper currentDir) {
        // Posted to the UI executor so this can be called from a worker thread.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                piece.updateCurrentLocation(currentDir);
            }
        });
    }


    @Override
    public void updateFiles(List<FileWrapper> list) {
        // Unlike updateCurrentLocation and add, this runs on the calling thread.
        piece.updateFiles(list);
    }

    @Override
    public void close() {
        piece.remove();
    }

    @Override
    public void showEdit(List<EditOperation> list, View view) {
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }
        List<OptionItem> optionItems = new ArrayList<>();
        // Kept parallel to optionItems, so the spinner's index maps straight back to an operation.
        // For example, with operations [A disabled, B, C] the options are [B, C], and picking
        // index 1 runs C.
        List<EditOperation> validList = new ArrayList<>();
        for (EditOperation op : list) {
            if (op.isEnabled()) {
                optionItems.add(new OptionItem(op.getName()));
                validList.add(op);
            }
        }
        // When every operation is disabled, a toast is shown instead of an empty spinner.
        if (optionItems.size() == 0) {
            b.showToast("无可用操作");
        } else {
            new OptionDialogUseCase().showSpinner(optionItems, view, (option, optionIndex) -> {
                // Indexes outside the filtered list, such as -1, are ignored.
                if (optionIndex >= 0 && optionIndex < validList.size()) {
                    EditOperation operation = validList.get(optionIndex);
                    manager.executeOperation(operation);
                }
            });
        }
    }

    @Override
    public void updateState(int state) {
        piece.updateState(state);
    }

    @Override
    public void showLoading(String message) {
        // Stops the previous dialog before showing a new one, so the field never loses track of a
        // dialog that is still on screen.
        if (loading != null) {
            loading.stop();
        }
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }
        loading = LoadingDialog.show(message, -1, b);
    }

    @Override
    public void showFileOperation(List<FileOperation> list, View view) {
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }
        List<OptionItem> optionItems = new ArrayList<>();
        List<FileOperation> validList = new ArrayList<>();
        for (FileOperation op : list) {
            if (op.isEnabled()) {
                optionItems.add(new OptionItem(op.getName()));
                validList.add(op);
            }
        }
        if (optionItems.size() == 0) {
            b.showToast("无可用操作");
        } else {
            // This overload also takes the resolved box b, which showEdit does not pass.
            new OptionDialogUseCase().showSpinner(optionItems, null, new OptionCallback() {
                @Override
                public void onConfirmOption(OptionItem option, int optionIndex) {
                    if (optionIndex >= 0 && optionIndex < validList.size()) {
                        FileOperation operation = validList.get(optionIndex);
                        manager.executeOperation(operation);
                    }
                }
            }, b);
        }
    }

    @Override
    public void showRename(FileWrapper file) {
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }

        // The prompt is prefilled with the file's current name.
        PromptDialog.show(PromptRequest.newBuilder()
                .title("更改文件名为")
                .hint("请输入新的名称")
                .value(file.getName())
                .inputType(InputType.TYPE_CLASS_TEXT)
                .build(), new PromptCallback() {
            @Override
            public void onPromptConfirm(String name) {
                // TextUtils.isEmpty treats both null and "" as empty, so rename is skipped for
                // them. Whitespace-only names still go through.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                manager.rename(file, name);
            }

            @Override
            public void onPromptCancel() {

            }
        }, b);
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.stop();
        }
    }

    @Override
    public void showCreateDirDialog() {
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }
        // Unlike the rename prompt, this one starts with no value.
        PromptDialog.show(PromptRequest.newBuilder()
                .title("创建文件夹")
                .hint("请输入文件夹名称")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .build(), new PromptCallback() {
            @Override
            public void onPromptConfirm(String name) {
                // Null or empty names are dropped without creating anything.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                manager.createDir(name);
            }

            @Override
            public void onPromptCancel() {

            }
        }, b);
    }

    @Override
    public void showError(String message) {
        Box b = box;
        if (b == null) {
            b = Boxes.getInstance().getFirstBox();
        }
        b.showToast(message);
    }

    @Override
    public void remove(int selectedPos) {
        // The position indexes the piece's current list, and the removal runs on the calling
        // thread.
        piece.remove(selectedPos);
    }

    @Override
    public void add(List<FileWrapper> listFiles) {
        // Posted to the UI executor, like updateCurrentLocation.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                piece.add(listFiles);
            }
        });
    }
}
