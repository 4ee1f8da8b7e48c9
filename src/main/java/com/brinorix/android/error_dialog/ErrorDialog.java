package com.brinorix.android.error_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 错误对话框：在第一个盒子上显示一条错误消息，点击确定关闭
 */
public class ErrorDialog extends DialogGuiPiece {
    private final String message;

    private ErrorDialog(String message) {
        this.message = message;
    }

    public static void show(String message) {
        Boxes.getInstance().getFirstBox().add(new ErrorDialog(message));
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        TextView messageView = findViewById(R.id.error_dialog_message);
        messageView.setText(message);
        findViewById(R.id.error_dialog_confirm).setOnClickListener(v -> remove());
    }

    @Override
    public int layout() {
        return R.layout.error_dialog;
    }
}
