package com.brinorix.android.keyevent;

import android.view.KeyEvent;

/**
 * Listener kept by KeyEventManager. The one added last is asked first.
 */
public interface KeyEventListener {
    /**
     * @return true when the key is consumed, so no earlier listener gets it
     */
    boolean onKeyEvent(KeyEvent event);
}
