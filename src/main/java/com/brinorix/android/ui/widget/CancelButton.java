package com.brinorix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ConfirmButton in the cancel style: white with a gray border and dark text, gray when disabled.
 */
public class CancelButton extends ConfirmButton {
    public CancelButton(Context context) {
        super(context);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CancelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundDrawable(getContext().getDrawable(R.drawable.widget_cancel_bg_selector));
        setTextColor(getContext().getResources().getColor(R.color.widget_text_color));
    }
}
