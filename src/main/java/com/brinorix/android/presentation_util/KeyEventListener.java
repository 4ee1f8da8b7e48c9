package com.brinorix.android.presentation_util;

import android.view.KeyEvent;

/**
 * 服务窗口界面的按键监听，返回true表示已处理
 */
public interface KeyEventListener {
    boolean onKeyEvent(KeyEvent event);
}
