package com.brinorix.android.presentation_util;

import android.view.ViewGroup;

import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 演示窗口的根布局成为积木块的盒子：主屏的为盒子 0，第二块屏幕的为盒子 1。
 * 第二块屏幕先创建时，等盒子 0 有了再成为盒子 1。
 */
final class PresentationBoxes {
    private static ViewGroup waitingSecondRootView;

    private static final PresentationListener MAIN_DISPLAY = new Listener() {
        @Override
        public void onPresentationCreated(ViewGroup rootView) {
            Boxes.getInstance().setRootView(0, rootView);
            if (waitingSecondRootView != null) {
                Boxes.getInstance().setRootView(1, waitingSecondRootView);
                waitingSecondRootView = null;
            }
        }
    };

    private static final PresentationListener SECOND_DISPLAY = new Listener() {
        @Override
        public void onPresentationCreated(ViewGroup rootView) {
            if (Boxes.getInstance().getSize() > 0) {
                Boxes.getInstance().setRootView(1, rootView);
            } else {
                waitingSecondRootView = rootView;
            }
        }
    };

    /**
     * 在 PresentationApp 创建演示窗口之前调用
     */
    static void listen() {
        PresentationApp.getInstance().addMainDisplayPresentationListener(MAIN_DISPLAY);
        PresentationApp.getInstance().addSecondDisplayPresentationListener(SECOND_DISPLAY);
    }

    private abstract static class Listener implements PresentationListener {
        @Override
        public void onPresentationCreateFailed() {
        }

        @Override
        public void onPresentationShown(ViewGroup rootView) {
        }

        @Override
        public void onPresentationHidden(ViewGroup rootView) {
        }
    }
}
