package com.brinorix.android.alert_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 提示对话框：一条消息和一个确定按钮，点击确定后关闭并回调
 */
public class AlertDialog extends DialogGuiPiece {
    private final String message;
    private final AlertDialogCallback callback;

    private AlertDialog(String message, AlertDialogCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    /**
     * A null box shows the dialog on the first box.
     */
    public static void show(String message, AlertDialogCallback callback, Box box) {
        (box != null ? box : Boxes.getInstance().getFirstBox()).add(new AlertDialog(message, callback));
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        TextView messageView = findViewById(R.id.alert_dialog_message);
        messageView.setText(message);
        findViewById(R.id.alert_dialog_confirm).setOnClickListener(v -> {
            remove(Result.OK);
            if (callback != null) {
                callback.onConfirmed();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.alert_dialog;
    }
}
