package com.brinorix.android.slide_control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动条：轨道表示最小值到最大值，拖动滑块改变当前值。
 * 当前值限制在下限值和上限值之间；拖动引起的改变通过回调通知。
 */
public class SlideView extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float downValue = 0f;
    private float upValue = 100f;
    private float value;
    private SlideCallback callback;
    private final float thumbRadius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = getResources().getDimension(R.dimen.slide_control_thumb_radius);
        float trackHeight = getResources().getDimension(R.dimen.slide_control_track_height);
        trackPaint.setColor(getResources().getColor(R.color.slide_control_track));
        trackPaint.setStrokeWidth(trackHeight);
        progressPaint.setColor(getResources().getColor(R.color.slide_control_progress));
        progressPaint.setStrokeWidth(trackHeight);
        thumbPaint.setColor(getResources().getColor(R.color.slide_control_thumb));
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setDownValue(float downValue) {
        this.downValue = downValue;
    }

    public void setUpValue(float upValue) {
        this.upValue = upValue;
    }

    /**
     * Sets the value without calling the callback; it is kept between the down and up values.
     */
    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
    }

    public void setCallback(SlideCallback callback) {
        this.callback = callback;
    }

    private float clamp(float v) {
        return Math.max(downValue, Math.min(upValue, v));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float range = maxValue - minValue;
        float cx = left() + (range == 0 ? 0 : (value - minValue) / range * trackWidth());
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, trackPaint);
        canvas.drawLine(left(), cy, cx, cy, progressPaint);
        canvas.drawCircle(cx, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float newValue = clamp(minValue + (event.getX() - left()) / trackWidth() * (maxValue - minValue));
                if (newValue != value) {
                    float oldValue = value;
                    value = newValue;
                    invalidate();
                    if (callback != null) {
                        callback.onValueChange(oldValue, newValue);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
