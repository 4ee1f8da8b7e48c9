package com.brinorix.android.prompt_dialog;

/**
 * 输入对话框的界面
 */
public interface PromptUi {
    void show(PromptRequest request);

    void hide();

    void enableConfirm();

    void disableConfirm();

    void update(PromptRequest request);
}
