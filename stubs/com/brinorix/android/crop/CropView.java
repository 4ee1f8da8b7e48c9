package com.brinorix.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the outside crop library's crop view (a uCrop-style image cropper that no registry
 * here serves): holds a GestureCropImageView and draws the crop frame over the shown image.
 */
public class CropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final Paint framePaint = new Paint();

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Drawable drawable = cropImageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // where the image shows, then the frame within it
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        cropImageView.getImageMatrix().mapRect(shown);
        Rect frame = GestureCropImageView.cropRect(Math.round(shown.width()), Math.round(shown.height()),
                cropImageView.getTargetAspectRatio());
        frame.offset(Math.round(shown.left) + cropImageView.getLeft(), Math.round(shown.top) + cropImageView.getTop());
        canvas.drawRect(frame, framePaint);
    }
}
