/*
 * A text view that shows icon-font glyphs: it applies IconFontManager's typeface and, in setText,
 * replaces text that names a known IconFont with that icon's unicode string. It also draws a
 * border while focused and logs clicks and long clicks through Behaviors, using the displayed text
 * as the logged content. The listener setters register this view itself, so the caller's listener
 * runs first and the log entry follows.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.brinorix.android.behavior.Behaviors;

public class FontView extends AppCompatTextView implements View.OnClickListener, View.OnLongClickListener {
    public FontView(Context context) {
        super(context);
        init(context, null);
    }

    public FontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Stroke paint for the focus border, created in init, which every constructor calls.
     */
    private Paint paint;

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xff008eff);
        //画笔宽度
        paint.setStrokeWidth(4);
        // The manager is initialised with this context before its typeface is read, so the glyph
        // font is in place before any text is drawn.
        IconFontManager.getInstance().init(context);
        setTypeface(IconFontManager.getInstance().getTypeFace());
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextAppearance);
            // Labels stay null when their attributes are absent.
            TypedArray behaviorTypedArray = context.obtainStyledAttributes(attrs, R.styleable.behavior);
            if (null != behaviorTypedArray) {
                clickContent = behaviorTypedArray.getString(R.styleable.behavior_click_content);
                longClickContent = behaviorTypedArray.getString(R.styleable.behavior_long_click_content);
                behaviorTypedArray.recycle();
            }
            // Reading the raw textSize string tells whether the layout set it; the 14dip default
            // applies only when it is missing.
            if (styledAttributes != null) {
                String textSize = styledAttributes.getString(R.styleable.TextAppearance_android_textSize);
                if (textSize == null) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                styledAttributes.recycle();
            }
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw, so the glyph is painted over the border.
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

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor can call setText before init has run, so the manager is
        // initialised here as well. Null becomes an empty string, and the whole text is looked up:
        // a known icon name turns into its glyph, any other text passes through unchanged.
        String s = text == null ? "" : text.toString();
        IconFontManager.getInstance().init(this.getContext());
        IconFont iconFont = IconFontManager.getInstance().get(s);
        if (iconFont != null) {
            s = iconFont.getUnicode();
        }
        // Always passes a String, so spans in the original CharSequence are dropped.
        super.setText(s, type);
    }

    public String clickContent;
    public String longClickContent;

    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Keeps the caller's listener and registers this view, so onClick can log after
        // delegating.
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
        if (null != onClickListener) {
            onClickListener.onClick(v);
            // Logs getText after the listener has run, so the entry holds the glyph string rather
            // than the icon name, and reflects any text the listener changed.
            Behaviors.getInstance().insert(this, "点击", this.getText().toString());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != onLongClickListener) {
            boolean z = onLongClickListener.onLongClick(v);
            // Logs only when the listener consumed the long press; its result is returned
            // unchanged.
            if (z) {
                Behaviors.getInstance().insert(this, "长按", this.getText().toString());
            }
            return z;
        }
        return false;
    }
}
