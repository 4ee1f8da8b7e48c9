/*
 * A text button that styles itself from XML attributes, draws a border while focused and logs
 * clicks and long clicks through Behaviors. init builds a rounded background keyed on the enabled
 * state, or uses a drawable selector when there are no attrs, sets text size and padding only
 * where the layout leaves them unset, and reads the behavior labels. The listener setters store
 * the caller's listener and register the button itself, so every click passes through onClick and
 * onLongClick, which run the stored listener first and then log. Enter and D-pad center keys
 * trigger performClick while enabled.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brinorix.android.behavior.Behaviors;

public class ConfirmButton extends AppCompatTextView implements View.OnClickListener, View.OnLongClickListener {
    public ConfirmButton(Context context) {
        super(context);
        init(context, null);
    }

    public ConfirmButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConfirmButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Stroke paint for the focus border; every constructor calls init, which creates it before
     * onDraw can use it.
     */
    private Paint paint;
    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xff008eff);
        //画笔宽度
        paint.setStrokeWidth(6);

        // Corner radius in pixels; 3 is used when the attribute is absent, and only the attrs
        // branch applies it.
        int r = 3;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.button);
            // Reads the optional labels that onClick and onLongClick pass to Behaviors; each stays
            // null when its attribute is absent.
            TypedArray behaviorTypedArray = context.obtainStyledAttributes(attrs, R.styleable.behavior);
            if (null != behaviorTypedArray) {
                clickContent = behaviorTypedArray.getString(R.styleable.behavior_click_content);
                longClickContent = behaviorTypedArray.getString(R.styleable.behavior_long_click_content);
                behaviorTypedArray.recycle();
            }

            if (a != null) {
                r = a.getDimensionPixelSize(R.styleable.button_widget_button_radius, 3);
                a.recycle();

                StateListDrawable stateListDrawable = new StateListDrawable();

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getContext().getResources().getColor(R.color.widget_orange_color));
                drawable.setCornerRadius(r);

                GradientDrawable grayDrawable = new GradientDrawable();
                grayDrawable.setColor(getContext().getResources().getColor(R.color.widget_gray_color));
                grayDrawable.setCornerRadius(r);
                // StateListDrawable picks the first matching entry, so the enabled state must come
                // before the empty catch-all set, or the gray drawable would always be shown.
                stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawable);
                stateListDrawable.addState(new int[]{}, grayDrawable);

                setBackgroundDrawable(stateListDrawable);
            }
        } else {
            // Views created in code, with no attrs, get the selector drawable resource instead of
            // the built radius background.
            setBackgroundDrawable(getContext().getDrawable(R.drawable.widget_confirm_bg_selector));
        }
        setTextColor(getContext().getResources().getColor(R.color.widget_white_color));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);

        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextAppearance);
            // Reading the raw string tells whether the layout set textSize at all; only when it is
            // absent is the 14dip default applied, so an explicit size is kept.
            String textSize = styledAttributes.getString(R.styleable.TextAppearance_android_textSize);
            if (textSize == null) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            styledAttributes.recycle();

            TypedArray a1 = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.layout_width,
                    android.R.attr.layout_height,
                    android.R.attr.padding,
                    android.R.attr.paddingLeft,
                    android.R.attr.paddingTop,
                    android.R.attr.paddingRight,
                    android.R.attr.paddingBottom,
            });

            // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT and is also the fallback when the
            // attribute is missing, so default padding is applied only for a wrap_content size in
            // both directions with no padding attribute of any kind.
            int width = a1.getLayoutDimension(0, -2);
            int height = a1.getLayoutDimension(1, -2);
            if (width == -2 && height == -2) {
                String padding = a1.getString(2);
                String paddingLeft = a1.getString(3);
                String paddingTop = a1.getString(4);
                String paddingRight = a1.getString(5);
                String paddingBottom = a1.getString(6);
                if (padding == null && paddingLeft == null && paddingTop == null
                        && paddingRight == null && paddingBottom == null) {
                    int px = context.getResources().getDimensionPixelSize(R.dimen.widget_padding_horizontal);
                    int py = context.getResources().getDimensionPixelSize(R.dimen.widget_padding_vertical);
                    setPadding(px, py, px, py);
                }
            }

            a1.recycle();
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Redraws so onDraw adds or removes the focus border.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn before super.onDraw, so it lies over the background and under the
        // text.
        if (isFocused()) {
            int w = getWidth(), h = getHeight();
            //上
            canvas.drawLine(1, 1, w - 1, 1, paint);
            //左
            canvas.drawLine(1, 1, 1, h - 1, paint);
            //右
            canvas.drawLine(w, 1, w, h - 1, paint);
            //下
            canvas.drawLine(1, h, w - 1, h, paint);
        }
        super.onDraw(canvas);
    }

    private String clickContent;
    private String longClickContent;
    public void setClickContent(String clickContent) {
        this.clickContent = clickContent;
    }

    public void setLongClickContent(String longClickContent) {
        this.longClickContent = longClickContent;
    }

    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Keeps the caller's listener and registers this view instead, so onClick can log after
        // delegating; passing null still registers this view, which then does nothing on click.
        onClickListener = l;
        super.setOnClickListener(this);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        onLongClickListener = l;
        super.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logs only when a listener exists and after it has run; clickContent may be null when
        // neither XML nor setClickContent set it.
        if (null != onClickListener) {
            onClickListener.onClick(v);
            Behaviors.getInstance().insert(this, "点击", clickContent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != onLongClickListener) {
            boolean z = onLongClickListener.onLongClick(v);
            // Logs only when the listener consumed the long press; its return value goes back to
            // the framework unchanged.
            if (z) {
                Behaviors.getInstance().insert(this, "长按", longClickContent);
            }
            return z;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys while enabled keeps super.onKeyDown from handling them too; when
        // disabled they fall through to super.
        if (isEnabled() && (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
