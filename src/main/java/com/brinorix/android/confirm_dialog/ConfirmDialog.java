package com.brinorix.android.confirm_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 确认对话框：一条消息、取消和确定按钮，任一按钮都会关闭对话框并回调
 */
public class ConfirmDialog extends DialogGuiPiece {
    private final String message;
    private final ConfirmDialogCallback callback;

    private ConfirmDialog(String message, ConfirmDialogCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    public static void show(String message, ConfirmDialogCallback callback) {
        show(message, callback, null);
    }

    /**
     * A null box shows the dialog on the first box.
     */
    public static void show(String message, ConfirmDialogCallback callback, Box box) {
        (box != null ? box : Boxes.getInstance().getFirstBox()).add(new ConfirmDialog(message, callback));
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        TextView messageView = findViewById(R.id.confirm_dialog_message);
        messageView.setText(message);
        findViewById(R.id.confirm_dialog_confirm).setOnClickListener(v -> {
            remove(Result.OK);
            if (callback != null) {
                callback.onConfirmed();
            }
        });
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(v -> {
            remove(Result.CANCEL);
            if (callback != null) {
                callback.onCanceled();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.confirm_dialog;
    }
}
