package com.brinorix.android.keyboard_view.view;

import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;

/**
 * Description : 大写字母键盘
 */
public class BigLetterKeyboard extends LabelKeyboard {
    public BigLetterKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requsetFocusListener) {
        super(keyboardInputPort, requsetFocusListener, R.layout.keyboard_view_big_letter_keyboard);
    }
}
