/*
 * A ConstraintLayout that draws a focus border and logs clicks and long clicks through Behaviors
 * under labels read from the behavior attributes. init prepares the border paint and reads those
 * labels; onFocusChanged triggers a redraw and onDraw paints the border when focused. The listener
 * setters route clicks through this view so the caller's listener runs first and the event is
 * logged afterwards.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brinorix.android.behavior.Behaviors;

public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {
    public ConstraintLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xff008eff);
        //画笔宽度
        paint.setStrokeWidth(4);
        // A view group skips onDraw unless told otherwise, and onDraw draws the focus border.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray behaviorTypedArray = context.obtainStyledAttributes(attrs, R.styleable.behavior);
            // Either label stays null when its attribute is absent, and the setters below can
            // replace it later.
            if (null != behaviorTypedArray) {
                clickContent = behaviorTypedArray.getString(R.styleable.behavior_click_content);
                longClickContent = behaviorTypedArray.getString(R.styleable.behavior_long_click_content);
                behaviorTypedArray.recycle();
            }
        }
    }

    private Paint paint;
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Redraws so onDraw adds or removes the focus border.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so child views that cover the edges hide the
        // border.
        if(isFocused()){
            int w = getWidth(),h = getHeight();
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
    /**
     * Replaces the XML label; the next logged click uses the new value.
     */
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
        // Keeps the caller's listener and registers this layout instead, so onClick can log after
        // delegating; passing null still registers this layout, which then does nothing on click.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        onLongClickListener = l;
        super.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logs only when a listener exists, after it has run, with clickContent, which may be
        // null.
        if(null != onClickListener){
            onClickListener.onClick(v);
            Behaviors.getInstance().insert(this,"点击",clickContent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(null != onLongClickListener){
            boolean z = onLongClickListener.onLongClick(v);
            // Logs only when the listener consumed the long press; the framework receives the
            // listener's own result.
            if(z){
                Behaviors.getInstance().insert(this,"长按",longClickContent);
            }
            return z;
        }
        return false;
    }
}
