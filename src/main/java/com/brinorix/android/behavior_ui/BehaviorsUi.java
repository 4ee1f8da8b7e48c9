package com.brinorix.android.behavior_ui;

import com.brinorix.android.block.gui.GuiBox;

/**
 * Entry to the records of behavior.Behaviors.
 */
public class BehaviorsUi {
    private static BehaviorsUi instance;

    private BehaviorUi ui;

    private BehaviorsUi() {
    }

    public static BehaviorsUi getInstance() {
        if (instance == null) {
            instance = new BehaviorsUi();
        }
        return instance;
    }

    public void setUi(BehaviorUi ui) {
        this.ui = ui;
    }

    /**
     * Does nothing until setUi has been called.
     */
    public void showBehaviors(GuiBox guiBox) {
        if (ui != null) {
            ui.showBehaviors(guiBox);
        }
    }
}
