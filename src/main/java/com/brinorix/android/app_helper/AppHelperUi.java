package com.brinorix.android.app_helper;

import com.brinorix.android.block.gui.GuiBox;

/**
 * 在盒子中显示、隐藏一个列表界面
 */
public interface AppHelperUi {
    void showLibraries(GuiBox box);

    void hideLibraries(GuiBox box);
}
