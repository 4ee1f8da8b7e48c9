/*
 * Listens for text input only while the piece is shown, adding its listener to the
 * TextInputManager singleton in onShown and removing it in onHidden. Each input is passed to
 * onTextInput, which subclasses override.
 */
package com.brinorix.android.block.gui;

import com.brinorix.android.text_input.TextInputListener;
import com.brinorix.android.text_input.TextInputManager;

public abstract class TextInputGuiPiece extends GuiPiece {
    /**
     * One fixed listener instance is used, so removeListener can match the one added in onShown.
     */
    private final TextInputListener textInputListener =
            (content, keyCode) -> TextInputGuiPiece.this.onTextInput(content, keyCode);

    @Override
    public void onShown() {
        super.onShown();
        TextInputManager.getInstance().addListener(textInputListener);
    }

    @Override
    public void onHidden() {
        // The listener is removed before the parent's hide logic runs.
        TextInputManager.getInstance().removeListener(textInputListener);
        super.onHidden();
    }

    protected boolean onTextInput(String content, int keyCode) {
        // The default returns false for every input.
        return false;
    }
}
