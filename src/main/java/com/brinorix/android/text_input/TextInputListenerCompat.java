/*
 * Adapts a listener of the keyevent package's TextInputListener type to this package's interface,
 * so TextInputManager can keep both kinds in one list. A null wrapped listener makes every input
 * report unhandled.
 */
package com.brinorix.android.text_input;

class TextInputListenerCompat implements TextInputListener {
    private final com.brinorix.android.keyevent.TextInputListener textInputListener;

    public TextInputListenerCompat(com.brinorix.android.keyevent.TextInputListener textInputListener) {
        this.textInputListener = textInputListener;
    }

    public com.brinorix.android.keyevent.TextInputListener getTextInputListener() {
        return textInputListener;
    }

    @Override
    public boolean onTextInput(String text, int type) {
        if (this.textInputListener != null) {
            return textInputListener.onTextInput(text, type);
        }
        return false;
    }
}
