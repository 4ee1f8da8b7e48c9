package com.brinorix.android.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 深色圆角底、白色文字的吐司
 */
class DefaultToastViewProvider implements ToastViewProvider {
    @Override
    public ToastView createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        ToastView view = new ToastView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        background.setCornerRadius(8 * density);
        view.setBackground(background);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, padding / 2, 0, padding / 2);
        view.setLayoutParams(lp);
        return view;
    }
}
