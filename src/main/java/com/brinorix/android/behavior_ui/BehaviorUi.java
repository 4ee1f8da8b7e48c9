package com.brinorix.android.behavior_ui;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Screen of the behavior records, installed through BehaviorsUi.setUi.
 */
public interface BehaviorUi {
    void showBehaviors(GuiBox guiBox);
}
