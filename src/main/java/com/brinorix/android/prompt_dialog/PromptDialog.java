package com.brinorix.android.prompt_dialog;

import com.brinorix.android.block.Box;

/**
 * 输入对话框：显示一个请求，确认时交回输入的文本，关闭或取消时通知取消
 */
public class PromptDialog {
    private final PromptCallback callback;
    private final PromptUi ui;

    private PromptDialog(PromptCallback callback, Box box) {
        this.callback = callback;
        this.ui = new DefaultPromptUi(this, box);
    }

    /**
     * A null box falls back to the shared box (see DefaultPromptUi).
     */
    public static PromptDialog show(PromptRequest request, PromptCallback callback, Box box) {
        PromptDialog dialog = new PromptDialog(callback, box);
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

    /**
     * The UI reports every edit, including the ones its own updates cause; the dialog does not
     * check the input, and confirm takes the field's text as it is.
     */
    public void changeValue(String value) {
    }
}
