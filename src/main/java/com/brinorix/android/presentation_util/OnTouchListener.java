package com.brinorix.android.presentation_util;

import android.view.MotionEvent;

/**
 * 演示窗口的触摸监听，返回true表示已处理
 */
interface OnTouchListener {
    boolean onTouch(MotionEvent event);
}
