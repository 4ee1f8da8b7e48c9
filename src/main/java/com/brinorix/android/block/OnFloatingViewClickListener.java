package com.brinorix.android.block;

import com.brinorix.android.block.gui.GuiBox;

/**
 * 盒子悬浮按钮的点击监听
 */
public interface OnFloatingViewClickListener {
    void onFloatingViewClick(GuiBox box);
}
