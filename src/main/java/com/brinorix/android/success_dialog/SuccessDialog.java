package com.brinorix.android.success_dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;

/**
 * 成功提示：在第一个盒子上显示一条成功消息，到时自动关闭
 */
public class SuccessDialog extends DialogGuiPiece {
    private final String message;

    private SuccessDialog(String message) {
        this.message = message;
    }

    /**
     * The dialog closes itself after duration milliseconds; zero or less keeps it until it is
     * removed.
     */
    public static void show(String message, long duration) {
        Box box = Boxes.getInstance().getFirstBox();
        SuccessDialog dialog = new SuccessDialog(message);
        box.add(dialog);
        if (duration > 0) {
            Executors.getInstance().ui(() -> box.remove(dialog), duration);
        }
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        TextView messageView = findViewById(R.id.success_dialog_message);
        messageView.setText(message);
    }

    @Override
    public int layout() {
        return R.layout.success_dialog;
    }
}
