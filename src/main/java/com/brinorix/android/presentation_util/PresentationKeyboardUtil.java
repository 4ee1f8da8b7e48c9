package com.brinorix.android.presentation_util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 演示窗口的软键盘：点击输入框以外的地方时收起软键盘
 */
class PresentationKeyboardUtil {
    private static final PresentationKeyboardUtil instance = new PresentationKeyboardUtil();

    private WeakReference<Dialog> dialogReference;

    static PresentationKeyboardUtil getInstance() {
        return instance;
    }

    /**
     * 记录最近创建的演示窗口
     */
    void init(Dialog dialog) {
        dialogReference = new WeakReference<>(dialog);
    }

    void onTouch(MotionEvent event) {
        Dialog dialog = dialogReference != null ? dialogReference.get() : null;
        if (dialog == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        View focus = dialog.getCurrentFocus();
        if (focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                InputMethodManager manager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                focus.clearFocus();
            }
        }
    }
}
