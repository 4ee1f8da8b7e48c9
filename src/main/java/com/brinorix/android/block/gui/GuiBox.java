package com.brinorix.android.block.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.OnFloatingViewClickListener;
import com.brinorix.android.ui.floating_view.FloatingView;

/**
 * 图形盒子：积木块显示在 {@link GuiTable} 上，非独占积木块下方放置 {@link BackgroundPiece}
 */
public class GuiBox extends Box {
    private OnFloatingViewClickListener floatingViewListener;
    private FloatingView floatingView;

    /**
     * 没有台面的盒子，例如子盒子，台面稍后由 setTable 设置
     */
    public GuiBox() {
        setBackgroundProvider((front, box) -> new BackgroundPiece(front instanceof GuiPiece
                ? ((GuiPiece) front).getBackgroundType(GuiBox.this) : BackgroundType.Dark));
    }

    public GuiBox(ViewGroup rootView) {
        this();
        setTable(new GuiTable(rootView, this));
    }

    @Override
    public void setFloatingViewListener(OnFloatingViewClickListener onFloatingViewClickListener) {
        this.floatingViewListener = onFloatingViewClickListener;
    }

    /**
     * 在台面的顶层显示悬浮按钮，点击时通知悬浮按钮监听
     */
    @Override
    public void showFloatingView(Context context) {
        if (floatingView != null || !(getTable() instanceof GuiTable)) {
            return;
        }
        ViewGroup topView = ((GuiTable) getTable()).getTopView();
        if (topView == null) {
            return;
        }
        floatingView = new FloatingView(context);
        floatingView.setOnClickListener(v -> {
            if (floatingViewListener != null) {
                floatingViewListener.onFloatingViewClick(GuiBox.this);
            }
        });
        int margin = (int) (16 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        lp.setMargins(margin, margin, margin, margin);
        topView.addView(floatingView, lp);
    }

    @Override
    public void hideFloatingView() {
        if (floatingView != null) {
            if (floatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }
            floatingView = null;
        }
    }
}
