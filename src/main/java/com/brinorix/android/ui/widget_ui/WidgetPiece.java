package com.brinorix.android.ui.widget_ui;

import android.content.Context;
import android.view.ViewGroup;

import com.brinorix.android.block.gui.GuiPiece;

/**
 * 组件库: one of each widget of the ui modules, live, so each can be tried.
 */
class WidgetPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.widget_ui_widget_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        findViewById(R.id.back).setOnClickListener(v -> remove());
    }
}
