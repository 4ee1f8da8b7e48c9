package com.brinorix.android.toast;

import android.view.ViewGroup;

/**
 * 创建吐司视图
 */
interface ToastViewProvider {
    ToastView createView(ViewGroup parent);
}
