/*
 * Callback that start() invokes to request focus after showing a keyboard.
 */
package com.brinorix.android.keyboard_view.keyboard_edittext;

public interface OnRequestFocusListener {
    void requestFocus();
}
