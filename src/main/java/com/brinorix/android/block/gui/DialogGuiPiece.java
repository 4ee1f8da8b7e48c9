package com.brinorix.android.block.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 对话框积木块：非独占，布局居中显示在背景之上，点击对话框以外的区域交给背景处理
 */
public abstract class DialogGuiPiece extends GuiPiece {

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        View content = view;
        if (content != null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup.LayoutParams params = content.getLayoutParams();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            frame.addView(content, lp);
            view = frame;
        }
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
