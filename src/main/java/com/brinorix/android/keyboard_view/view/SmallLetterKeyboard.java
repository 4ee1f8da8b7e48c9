package com.brinorix.android.keyboard_view.view;

import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;

/**
 * Description : 小写字母键盘
 */
public class SmallLetterKeyboard extends LabelKeyboard {
    public SmallLetterKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requsetFocusListener) {
        super(keyboardInputPort, requsetFocusListener, R.layout.keyboard_view_small_letter_keyboard);
    }
}
