package com.brinorix.android.prompt_dialog;

import com.brinorix.android.block.Box;

/**
 * 输入对话框：显示一个请求，确认时交回输入的文本，关闭或取消时通知取消
 */
public class PromptDialog {
    private final PromptCallback callback;
    private final PromptRequest request;
    private final PromptUi ui;

    private PromptDialog(PromptRequest request, PromptCallback callback, Box box) {
        this.request = request;
        this.callback = callback;
        this.ui = new DefaultPromptUi(this, box);
    }

    /**
     * A null box falls back to the shared box (see DefaultPromptUi).
     */
    public static PromptDialog show(PromptRequest request, PromptCallback callback, Box box) {
        PromptDialog dialog = new PromptDialog(request, callback, box);
        dialog.ui.show(request);
        return dialog;
    }

    public void stop() {
        ui.hide();
        if (callback != null) {
            callback.onPromptCancel();
        }
    }

    public void confirm(String value) {
        ui.hide();
        if (callback != null) {
            callback.onPromptConfirm(value);
        }
    }

    public void changeValue(String value) {
        request.setValue(value);
    }
}
