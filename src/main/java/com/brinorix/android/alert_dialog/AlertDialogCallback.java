package com.brinorix.android.alert_dialog;

/**
 * 提示对话框的确定回调
 */
public interface AlertDialogCallback {
    void onConfirmed();
}
