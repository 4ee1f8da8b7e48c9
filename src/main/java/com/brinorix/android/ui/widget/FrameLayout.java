/*
 * Paints a blue rectangular border while focused and logs clicks and long clicks through the
 * Behaviors singleton. Every constructor ends in init, which builds the border paint and reads the
 * optional click_content and long_click_content attributes. A focus change forces a redraw so
 * onDraw adds or drops the border. Setting a listener stores the caller's listener and registers
 * the view itself, so onClick and onLongClick forward to the caller's listener and then log with
 * the stored content.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.behavior.R;

public class FrameLayout extends android.widget.FrameLayout implements View.OnClickListener, View.OnLongClickListener{

    private Paint paint;

    /**
     * Content passed to Behaviors; it is read from XML or set later, and stays null if neither
     * supplies it.
     */
    private String clickContent;
    private String longClickContent;
    public FrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xFF008EFF);
        paint.setStrokeWidth(4);
        // A view group skips onDraw unless told otherwise, and onDraw draws the focus border.
        setWillNotDraw(false);

        // Without XML attributes the content strings stay unset.
        if(attrs == null) {
            return;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.behavior);
        if(attributes == null) {
            return;
        }

        clickContent = attributes.getString(R.styleable.behavior_click_content);
        longClickContent = attributes.getString(R.styleable.behavior_long_click_content);

        attributes.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isFocused()) {

            int width = getWidth();
            int height = getHeight();

            // For a 100 x 50 view the lines run top (1,1)-(99,1), left (1,1)-(1,49), right
            // (100,1)-(100,49) and bottom (1,50)-(99,50), each with a 4 px stroke.
            canvas.drawLine(1, 1, width - 1, 1, paint);
            canvas.drawLine(1, 1, 1, height - 1, paint);
            canvas.drawLine(width, 1, width, height - 1, paint);
            canvas.drawLine(1, height, width - 1, height, paint);
        }

        super.onDraw(canvas);
    }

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
        onClickListener = l;
        // The superclass always gets this view, so onClick runs first and can add logging after
        // the caller's listener.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        onLongClickListener = l;
        super.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click is logged under 点击 only when a caller's listener exists, and only after that
        // listener returns.
        if(onClickListener != null) {
            onClickListener.onClick(v);
            Behaviors.getInstance().insert(this, "点击", clickContent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(onLongClickListener != null) {
            boolean result = onLongClickListener.onLongClick(v);
            // Logged under 长按 only if the caller's listener consumed the long click; without a
            // listener false is returned, leaving the event unconsumed.
            if(result) {
                Behaviors.getInstance().insert(this, "长按", longClickContent);
            }
            return result;
        }
        return false;
    }
}
