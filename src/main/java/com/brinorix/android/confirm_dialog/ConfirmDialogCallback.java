package com.brinorix.android.confirm_dialog;

/**
 * 确认对话框的回调：确定或取消
 */
public interface ConfirmDialogCallback {
    void onConfirmed();

    void onCanceled();
}
