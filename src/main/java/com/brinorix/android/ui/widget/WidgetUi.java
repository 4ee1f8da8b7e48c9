package com.brinorix.android.ui.widget;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Screens of the widget gallery, installed through Widget.setUi.
 */
public interface WidgetUi {
    void showIconFont(GuiBox guiBox);

    void showWidget(GuiBox guiBox);
}
