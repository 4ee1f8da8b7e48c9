package com.brinorix.android.app_helper;

import com.brinorix.android.block.gui.GuiBox;

/**
 * 助手菜单的点击监听，box 为显示助手的盒子
 */
public interface OnMenuClickListener {
    void onMenuClick(GuiBox box, AppHelperMenu menu);
}
