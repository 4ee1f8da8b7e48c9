package com.brinorix.android.ui.widget;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Entry to the widget gallery: the icon font and the widgets of this module.
 */
public class Widget {
    private static Widget instance;

    private WidgetUi ui;

    private Widget() {
    }

    public static Widget getInstance() {
        if (instance == null) {
            instance = new Widget();
        }
        return instance;
    }

    public void setUi(WidgetUi ui) {
        this.ui = ui;
    }

    /**
     * Does nothing until setUi has been called.
     */
    public void showIconFont(GuiBox guiBox) {
        if (ui != null) {
            ui.showIconFont(guiBox);
        }
    }

    public void showWidget(GuiBox guiBox) {
        if (ui != null) {
            ui.showWidget(guiBox);
        }
    }
}
