package com.brinorix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Back control: an icon-font view showing the "返回" glyph unless the layout gives a text.
 */
public class BackView extends FontView {
    public BackView(Context context) {
        super(context);
        init();
    }

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Text from XML wins; the "返回" glyph is shown only when none is given.
        if (getText().length() == 0) {
            setText("返回");
        }
    }
}
