package com.brinorix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Close control: an icon-font view showing the "关闭" glyph unless the layout gives a text.
 */
public class CloseView extends FontView {
    public CloseView(Context context) {
        super(context);
        init();
    }

    public CloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Text from XML wins; the "关闭" glyph is shown only when none is given.
        if (getText().length() == 0) {
            setText("关闭");
        }
    }
}
