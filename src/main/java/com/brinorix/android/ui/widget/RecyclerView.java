package com.brinorix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shares its simple name with the androidx parent; imports decide which one a layout gets.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
