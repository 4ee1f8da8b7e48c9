/*
 * Draws a scan-frame overlay: a tinted background over the whole view, with a transparent square
 * hole at the centre framed by a border band. Sizes and colours are read from resources once, at
 * construction. onDraw recomputes the square from the current view size on every pass. getRect and
 * getOutRect hand out those same mutable RectF objects, so callers can line scanning up with the
 * hole.
 */
package com.brinorix.android.scan_code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class QrCodeRectIndicator extends View {
    private Paint eraser;
    private Paint rectPaint;
    private Paint backgroundPaint;

    private RectF rect;
    private RectF outRect;
    private Rect backgroundRect;

    private float rectLineWidth ;
    private float radius;
    private float rectSize ;


    public QrCodeRectIndicator(Context context) {
        super(context);
        init(context);
    }

    public QrCodeRectIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QrCodeRectIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public QrCodeRectIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors funnel here. Sizes are read as whole pixels from dimension resources.
     */
    private void init(Context context) {
        rectSize = context.getResources().getDimensionPixelSize(R.dimen.qr_code_center_rect_size);
        rectLineWidth = context.getResources().getDimensionPixelSize(R.dimen.qr_code_center_rect_line_width);
        radius = context.getResources().getDimensionPixelSize(R.dimen.qr_code_center_rect_line_width);
        int backgroundColor = ContextCompat.getColor(context, R.color.scan_code_background_color);
        int rectCornerColor = ContextCompat.getColor(context, R.color.scan_code_rect_corner_color);

        eraser = new Paint();
        // CLEAR removes pixels already drawn, which is how the inner square becomes see-through
        // instead of painted over.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setAntiAlias(true);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(rectCornerColor);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        rect = new RectF(0 ,0, 0, 0);
        outRect = new RectF(0 ,0, 0, 0);
        backgroundRect = new Rect(0, 0, 0, 0);
        // A hardware layer gives the view its own buffer, so the CLEAR paint erases only this
        // view's drawing.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        backgroundRect.right = (int) width;
        backgroundRect.bottom = (int) height;
        // Centres the square. For a 1080 by 1920 view with rectSize 600, left is 240 and top is
        // 660, so right is 840 and bottom is 1260.
        rect.left = (width - rectSize) / 2;
        rect.top = (height - rectSize) / 2;
        rect.right = rect.left + rectSize;
        rect.bottom = rect.top + rectSize;

        // The outer rectangle grows the square by rectLineWidth on every side, so the border band
        // left after erasing is exactly that thick.
        outRect.left = rect.left - rectLineWidth;
        outRect.top = rect.top - rectLineWidth;
        outRect.right = rect.right + rectLineWidth;
        outRect.bottom = rect.bottom + rectLineWidth;

        // The order matters: background first, then the filled border rectangle over it, then the
        // eraser clears the inner square. This leaves a ring of corner colour around a hole.
        canvas.drawRect(backgroundRect, backgroundPaint);
        canvas.drawRoundRect(outRect, radius, radius, rectPaint);
        canvas.drawRoundRect(rect, radius, radius, eraser);
    }

    /**
     * Returns the live field, which each draw rewrites. Before the first draw it is all zeros.
     */
    public RectF getRect() {
        return rect;
    }

    public RectF getOutRect() {
        return outRect;
    }
}
