package com.brinorix.android.block.gui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;

/**
 * 非独占积木块下方的背景，点击时交给盒子的 onClickBackground
 */
class BackgroundPiece extends GuiPiece {
    private final BackgroundType type;

    BackgroundPiece(BackgroundType type) {
        this.type = type;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(type == BackgroundType.Blur
                ? Color.argb(0xCC, 0xE0, 0xE0, 0xE0) : Color.argb(0x99, 0, 0, 0));
        view.setOnClickListener(v -> {
            Box box = getBox();
            if (box != null) {
                box.onClickBackground();
            }
        });
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public boolean isExclusive() {
        // 背景之下的积木块仍然可见
        return false;
    }
}
