package com.brinorix.android.presentation_util;

import android.view.ViewGroup;

/**
 * 演示窗口的状态监听
 */
public interface PresentationListener {
    /**
     * 演示窗口已创建，rootView为界面的根布局
     */
    void onPresentationCreated(ViewGroup rootView);

    void onPresentationCreateFailed();

    void onPresentationShown(ViewGroup rootView);

    void onPresentationHidden(ViewGroup rootView);
}
