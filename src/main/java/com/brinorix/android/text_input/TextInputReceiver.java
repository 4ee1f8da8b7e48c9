package com.brinorix.android.text_input;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Deprecated broadcast source of text (action "com.brinorix.android.textInput"): the extra "text"
 * and the optional int extra "type" (0 by default) go to TextInputManager.
 */
@Deprecated
public class TextInputReceiver extends BroadcastReceiver {
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        TextInputManager.getInstance().onTextInput(intent.getStringExtra(EXTRA_TEXT), intent.getIntExtra(EXTRA_TYPE, 0));
    }
}
