package com.brinorix.android.prompt_dialog;

/**
 * 输入对话框的回调：确认时带回输入的文本，关闭或取消时通知取消
 */
public interface PromptCallback {
    void onPromptConfirm(String value);

    void onPromptCancel();
}
