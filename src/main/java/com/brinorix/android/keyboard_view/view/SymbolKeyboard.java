package com.brinorix.android.keyboard_view.view;

import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;

/**
 * Description : 数字和符号键盘
 */
public class SymbolKeyboard extends LabelKeyboard {
    public SymbolKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requsetFocusListener) {
        super(keyboardInputPort, requsetFocusListener, R.layout.keyboard_view_symbol_keyboard);
    }
}
