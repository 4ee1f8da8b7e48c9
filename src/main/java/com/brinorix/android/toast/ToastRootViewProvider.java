package com.brinorix.android.toast;

import android.widget.FrameLayout;

/**
 * 提供吐司显示的根视图：主屏和第二块屏幕各一个，没有时返回 null
 */
public interface ToastRootViewProvider {
    FrameLayout getRootView();

    FrameLayout getSecondRootView();
}
