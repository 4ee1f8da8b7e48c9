package com.brinorix.android.ui.floating_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 悬浮按钮：圆形，可拖动，点击时触发 OnClickListener
 */
public class FloatingView extends TextView {
    private static final int SIZE_DP = 48;
    private float downX, downY, startX, startY;
    private boolean dragged;

    public FloatingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.argb(0xCC, 0xFF, 0x8C, 0x00));
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setText("助手");
        setMinWidth((int) (SIZE_DP * density));
        setMinHeight((int) (SIZE_DP * density));
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // 移动超过一个按钮半径才算拖动，拖动后不再触发点击
                if (dragged || Math.hypot(dx, dy) > getWidth() / 2f) {
                    dragged = true;
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
