/*
 * Shows a font-size picker whose slider is bounded to 0–28 and starts at the size passed in. Each
 * slider move updates fontSize. Confirm closes the piece with OK, and back or cancel close it with
 * CANCEL. The caller then reads getFontSize().
 */
package com.brinorix.android.text_reader;

import android.content.Context;
import android.view.ViewGroup;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.slide_control.SlideView;

public class ChangeFontSizePiece extends GuiPiece {
    private float fontSize;

    public ChangeFontSizePiece(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);

        findViewById(R.id.back).setOnClickListener(v -> remove(Result.CANCEL));
        findViewById(R.id.cancel).setOnClickListener(v -> remove(Result.CANCEL));
        findViewById(R.id.confirm).setOnClickListener(v -> remove(Result.OK));

        SlideView slideView = (SlideView) findViewById(R.id.slide);
        slideView.setMaxValue(28f);
        slideView.setMinValue(0f);
        slideView.setUpValue(28f);
        slideView.setDownValue(0f);
        slideView.setValue(fontSize);
        // Stored sizes are truncated to whole numbers and 0 becomes 1, so a moved slider never
        // yields zero: 12.7 gives 12 and 0 gives 1.
        slideView.setCallback((oldValue, newValue) -> fontSize = (int) (newValue == 0 ? 1f : newValue));
    }

    @Override
    public int layout() {
        return R.layout.text_reader_change_font_size_layout;
    }

    public float getFontSize() {
        return fontSize;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }
}
