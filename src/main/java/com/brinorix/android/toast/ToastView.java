package com.brinorix.android.toast;

import android.content.Context;
import android.widget.TextView;

/**
 * 显示一条吐司的视图
 */
class ToastView extends TextView {
    ToastView(Context context) {
        super(context);
    }

    void setMessage(String message) {
        setText(message);
    }
}
