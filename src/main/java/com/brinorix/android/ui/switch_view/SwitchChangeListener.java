package com.brinorix.android.ui.switch_view;

/**
 * Told when the user flips a SwitchView; setOn does not call it.
 */
public interface SwitchChangeListener {
    void switchChanged(boolean isOn);
}
