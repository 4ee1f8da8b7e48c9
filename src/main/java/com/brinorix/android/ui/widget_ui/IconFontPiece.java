package com.brinorix.android.ui.widget_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.ui.widget.FontView;
import com.brinorix.android.ui.widget.IconFontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图标库: one row per icon of fonts/iconfont.json, its glyph and its name, sorted by name.
 */
class IconFontPiece extends GuiPiece {
    @Override
    public int layout() {
        return R.layout.widget_ui_icon_font_piece;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        findViewById(R.id.back).setOnClickListener(v -> remove());

        ViewGroup list = findViewById(R.id.list);
        List<String> names = new ArrayList<>(IconFontManager.getInstance().getValueMap(context).keySet());
        Collections.sort(names);
        for (String name : names) {
            View row = LayoutInflater.from(context).inflate(R.layout.widget_ui_icon_font_item, list, false);
            // FontView turns the icon name into its glyph.
            ((FontView) row.findViewById(R.id.icon)).setText(name);
            ((TextView) row.findViewById(R.id.name)).setText(name);
            list.addView(row);
        }
    }
}
