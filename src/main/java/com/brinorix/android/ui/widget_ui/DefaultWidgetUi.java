package com.brinorix.android.ui.widget_ui;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.ui.widget.WidgetUi;

/**
 * Default gallery: each call adds a new screen to the given box.
 */
public class DefaultWidgetUi implements WidgetUi {
    @Override
    public void showIconFont(GuiBox guiBox) {
        guiBox.add(new IconFontPiece());
    }

    @Override
    public void showWidget(GuiBox guiBox) {
        guiBox.add(new WidgetPiece());
    }
}
