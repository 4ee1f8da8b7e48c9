package com.brinorix.android.face_detector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.model.FaceExtInfo;

/**
 * 人脸取景框：白色遮罩上挖出居中的圆（与预览同宽：屏宽的 0.675），圆外一圈为活体动作进度，
 * 圆上方两行提示语
 */
public class FaceDetectRoundView extends FrameLayout {
    private static final float ROUND_WIDTH_SCALE = 0.675f;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final TextView tipTopView;
    private final TextView tipSecondView;
    private boolean isActiveLive;
    private int processDone;
    private int processTotal = 1;
    private FaceExtInfo faceInfo;

    public FaceDetectRoundView(Context context) {
        this(context, null);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        maskPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dp(4));
        tipTopView = tipView(20, Color.parseColor("#FF333333"));
        tipSecondView = tipView(15, Color.parseColor("#FF757575"));
    }

    private TextView tipView(int textSize, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(color);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return view;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Rect round = getFaceRoundRect();
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addCircle(round.exactCenterX(), round.exactCenterY(), round.width() / 2f, Path.Direction.CW);
        // 提示语在圆的上方
        int tipHeight = (int) dp(60);
        ((LayoutParams) tipTopView.getLayoutParams()).topMargin = Math.max(0, round.top - tipHeight - (int) dp(16));
        ((LayoutParams) tipSecondView.getLayoutParams()).topMargin = Math.max(0, round.top - tipHeight / 2 - (int) dp(8));
        post(this::requestLayout);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
        Rect round = getFaceRoundRect();
        float inset = -dp(6);
        RectF ring = new RectF(round);
        ring.inset(inset, inset);
        progressPaint.setColor(isActiveLive ? Color.parseColor("#FFBDBDBD") : Color.TRANSPARENT);
        canvas.drawArc(ring, 0, 360, false, progressPaint);
        progressPaint.setColor(Color.parseColor("#FFFF8A00"));
        canvas.drawArc(ring, -90, 360f * processDone / Math.max(1, processTotal), false, progressPaint);
    }

    /**
     * 取景圆的外接正方形
     */
    public Rect getFaceRoundRect() {
        int radius = (int) (getWidth() * ROUND_WIDTH_SCALE / 2);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        return new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public void setIsActiveLive(boolean isActiveLive) {
        this.isActiveLive = isActiveLive;
        invalidate();
    }

    public void setTipTopText(String text) {
        tipTopView.setText(text);
    }

    public void setTipSecondText(String text) {
        tipSecondView.setText(text);
    }

    /**
     * 已完成的活体动作数 / 动作总数
     */
    public void setProcessCount(int done, int total) {
        processDone = done;
        processTotal = total;
        invalidate();
    }

    public void setFaceInfo(FaceExtInfo faceInfo) {
        this.faceInfo = faceInfo;
    }
}
