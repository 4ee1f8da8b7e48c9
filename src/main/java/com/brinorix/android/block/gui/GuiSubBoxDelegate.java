package com.brinorix.android.block.gui;

import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.Piece;
import com.brinorix.android.block.SubBoxDelegate;
import com.brinorix.android.block.Table;

/**
 * 把子盒子显示在积木块视图中 id 为 viewId 的 ViewGroup 上
 */
public class GuiSubBoxDelegate implements SubBoxDelegate {
    private final int viewId;
    private Box box;

    public GuiSubBoxDelegate(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public Box createBox() {
        box = new GuiBox();
        return box;
    }

    @Override
    public void onBoxCreated(Box box) {
    }

    @Override
    public Table createTable(Piece piece) {
        ViewGroup container = ((GuiPiece) piece).findViewById(viewId);
        return new GuiTable(container, box);
    }

    @Override
    public void onTableCreated(Table table) {
    }

    @Override
    public void onTableRemoved() {
    }

    public Box getBox() {
        return box;
    }
}
