/*
 * An AppCompatImageView with the same focus border and click logging as the library's FrameLayout,
 * plus key handling that turns confirm keys into clicks. Constructors run init for the paint and
 * the optional content attributes, and focus changes trigger a redraw. The view registers itself
 * as click and long-click listener and forwards to the caller's listeners before logging through
 * Behaviors.
 */
package com.brinorix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.behavior.R;

public class ImageView extends AppCompatImageView implements View.OnClickListener, View.OnLongClickListener{

    private Paint paint;

    private String clickContent;
    private String longClickContent;

    public ImageView(Context context) {
        super(context);
        init(context, null);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xFF008EFF);
        paint.setStrokeWidth(4);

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
        // The border is drawn before super.onDraw, so the image lies on top of it where they
        // overlap. A plain view draws by default, so no setWillNotDraw call is needed here.
        if(isFocused()) {
            int width = getWidth();
            int height = getHeight();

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

    /**
     * The caller's listeners; the superclass only ever sees this view, which forwards to them.
     */
    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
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
        // Logging under 点击 happens only when a caller's click listener exists, and only after it
        // runs.
        if(onClickListener != null) {
            onClickListener.onClick(v);
            Behaviors.getInstance().insert(this, "点击", clickContent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(onLongClickListener != null) {
            boolean result = onLongClickListener.onLongClick(v);
            // Logs under 长按 only when the caller's listener consumed the long click; without a
            // listener false is returned, so the event is not consumed.
            if(result) {
                Behaviors.getInstance().insert(this, "长按", longClickContent);
            }
            return result;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the view is enabled, Enter, numpad Enter or D-pad center triggers performClick,
        // which reaches onClick when a listener was registered, and the key is consumed. Other
        // keys, or any key while disabled, go to the superclass.
        if (isEnabled() && (
                event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
