package com.brinorix.android.behavior_ui;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Default screen: each call adds a new record list to the given box.
 */
public class DefaultUi implements BehaviorUi {
    @Override
    public void showBehaviors(GuiBox guiBox) {
        guiBox.add(new BehaviorsPiece());
    }
}
