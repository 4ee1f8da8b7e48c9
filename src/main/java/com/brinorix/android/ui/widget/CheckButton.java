package com.brinorix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check box drawn with the icon font: a click toggles the selected state, which shows the "选中" or
 * "未选中" glyph.
 */
public class CheckButton extends FontView {
    public CheckButton(Context context) {
        super(context);
        init();
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setText(selected ? "选中" : "未选中");
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        return super.performClick();
    }
}
