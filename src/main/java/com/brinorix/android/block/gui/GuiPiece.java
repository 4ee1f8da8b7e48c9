package com.brinorix.android.block.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.Piece;

/**
 * 图形积木块：视图由 {@link #layout()} 在 {@link GuiTable} 第一次显示它时创建
 */
public abstract class GuiPiece extends Piece {
    protected View view;
    private Context context;

    /**
     * 创建视图，子类覆写时需先调用 super
     */
    public void onCreateView(ViewGroup parent, Context context) {
        this.context = context;
        int layout = layout();
        if (layout != 0) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
    }

    /**
     * 布局资源 id
     */
    public abstract int layout();

    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return view != null ? (T) view.findViewById(id) : null;
    }

    public Context getContext() {
        return view != null ? view.getContext() : context;
    }

    /**
     * 非独占时其下方背景的样式
     */
    public BackgroundType getBackgroundType(GuiBox box) {
        return BackgroundType.Dark;
    }

    @Override
    public void recreateView() {
        super.recreateView();
        // 下次显示时重新创建
        view = null;
    }
}
