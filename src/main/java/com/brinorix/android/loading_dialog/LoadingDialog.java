package com.brinorix.android.loading_dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.DialogGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;

/**
 * 加载对话框：转圈和一条消息，直到stop或超时
 */
public class LoadingDialog extends DialogGuiPiece {
    private final Box box;
    private final long timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = this::stop;
    private String message;
    private TextView messageView;

    private LoadingDialog(Box box, long timeout) {
        this.box = box;
        this.timeout = timeout;
    }

    public static LoadingDialog show(String message) {
        return show(message, -1, null);
    }

    /**
     * A timeout of zero or less never stops by itself; a null box means the first box.
     */
    public static LoadingDialog show(String message, long timeout, Box box) {
        LoadingDialog dialog = new LoadingDialog(box != null ? box : Boxes.getInstance().getFirstBox(), timeout);
        dialog.start(message);
        return dialog;
    }

    /**
     * Shows the dialog again (or keeps it on top) with a new message; the timeout restarts.
     */
    public void start(String message) {
        update(message);
        box.add(this);
        if (timeout > 0) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, timeout);
        }
    }

    public void update(String message) {
        this.message = message;
        Executors.getInstance().tryUi(() -> {
            if (messageView != null) {
                messageView.setText(this.message);
            }
        });
    }

    public void stop() {
        handler.removeCallbacks(timeoutRunnable);
        box.remove(this);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        messageView = findViewById(R.id.loading_dialog_message);
        messageView.setText(message);
    }

    @Override
    public int layout() {
        return R.layout.loading_dialog;
    }
}
