/*
 * Builds a numeric keypad from an inflated layout and forwards each key tap to a
 * KeyboardInputPort. The constructor inflates the view. initView then looks up the keys, fills the
 * inherited keys grid and registers a layout listener that scales key text, and initClick routes
 * the keys to onClick. onClick acts on the tapped key's displayed text, and both key taps and
 * touches on the container first ask the OnRequestFocusListener for focus.
 */
package com.brinorix.android.keyboard_view.view;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;

/**
 * Description : 只有数字键盘
 */
public class OnlyNumberKeyboard extends BaseKeyboard implements View.OnClickListener {
    private TextView only_number_line4_key3;
    private TextView only_number_line1_key1;

    private TextView only_number_line1_key2;
    private TextView only_number_line1_key3;
    private TextView only_number_line2_key1;
    private TextView only_number_line2_key2;
    private TextView only_number_line2_key3;
    private TextView only_number_line3_key1;
    private TextView only_number_line3_key2;
    private TextView only_number_line3_key3;
    private TextView only_number_line4_key1;
    private TextView only_number_line4_key2;
    private TextView only_number_point;
    private TextView only_number_reduce;
    /**
     * Last computed key text size in pixels; only the layout listener writes it.
     */
    private int count;
    private final KeyboardInputPort keyboardInputPort;
    private OnRequestFocusListener requsetFocusListener;

    public void setRequsetFocusListener(OnRequestFocusListener requsetFocusListener) {
        this.requsetFocusListener = requsetFocusListener;
    }

    public OnlyNumberKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requestFocus) {
        this.keyboardInputPort = keyboardInputPort;
        this.requsetFocusListener = requestFocus;
        // keyboardView must be inflated before initView, which finds every key inside it.
        keyboardView = LayoutInflater.from(Activities.getInstance().getContext()).inflate(R.layout.keyboard_view_only_number_keyboard, null);
        initView();
        initClick();
    }

    private void initClick() {
        only_number_line1_key1.setOnClickListener(this);
        only_number_line1_key2.setOnClickListener(this);
        only_number_line1_key3.setOnClickListener(this);
        only_number_line2_key1.setOnClickListener(this);
        only_number_line2_key2.setOnClickListener(this);
        only_number_line2_key3.setOnClickListener(this);
        only_number_line3_key1.setOnClickListener(this);
        only_number_line3_key2.setOnClickListener(this);
        only_number_line3_key3.setOnClickListener(this);
        only_number_line4_key1.setOnClickListener(this);
        only_number_line4_key2.setOnClickListener(this);
        only_number_line4_key3.setOnClickListener(this);
        only_number_point.setOnClickListener(this);
        only_number_reduce.setOnClickListener(this);
    }

    private void initView() {
        only_number_line1_key1 = (TextView) keyboardView.findViewById(R.id.only_number_line1_key1);
        only_number_line1_key2 = (TextView) keyboardView.findViewById(R.id.only_number_line1_key2);
        only_number_line1_key3 = (TextView) keyboardView.findViewById(R.id.only_number_line1_key3);
        only_number_line2_key1 = (TextView) keyboardView.findViewById(R.id.only_number_line2_key1);
        only_number_line2_key2 = (TextView) keyboardView.findViewById(R.id.only_number_line2_key2);
        only_number_line2_key3 = (TextView) keyboardView.findViewById(R.id.only_number_line2_key3);
        only_number_line3_key1 = (TextView) keyboardView.findViewById(R.id.only_number_line3_key1);
        only_number_line3_key2 = (TextView) keyboardView.findViewById(R.id.only_number_line3_key2);
        only_number_line3_key3 = (TextView) keyboardView.findViewById(R.id.only_number_line3_key3);
        only_number_line4_key1 = (TextView) keyboardView.findViewById(R.id.only_number_line4_key1);
        only_number_line4_key2 = (TextView) keyboardView.findViewById(R.id.only_number_line4_key2);
        only_number_line4_key3 = (TextView) keyboardView.findViewById(R.id.only_number_line4_key3);
        only_number_point = (TextView) keyboardView.findViewById(R.id.only_number_point);
        only_number_reduce = (TextView) keyboardView.findViewById(R.id.only_number_reduce);

        // v is the view this listener is attached to, so the lambda returns true and consumes
        // touches on the container after requesting focus.
        keyboardView.findViewById(R.id.all_type_container).setOnTouchListener((v, event) -> {
            if (requsetFocusListener != null) {
                requsetFocusListener.requestFocus();
            }
            return v != null;
        });

        // Layout line3 goes into row 0 and line1 into row 2. line4_key1 fills column 3 of rows 0
        // and 1, and line4_key3 fills it in rows 2 and 3, so each of those pairs of cells refers
        // to the same view.
        keys = new View[4][4];
        keys[0][0] = only_number_line3_key1;
        keys[0][1] = only_number_line3_key2;
        keys[0][2] = only_number_line3_key3;
        keys[0][3] = only_number_line4_key1;

        keys[1][0] = only_number_line2_key1;
        keys[1][1] = only_number_line2_key2;
        keys[1][2] = only_number_line2_key3;
        keys[1][3] = only_number_line4_key1;

        keys[2][0] = only_number_line1_key1;
        keys[2][1] = only_number_line1_key2;
        keys[2][2] = only_number_line1_key3;
        keys[2][3] = only_number_line4_key3;

        keys[3][0] = only_number_line4_key2;
        keys[3][1] = only_number_point;
        keys[3][2] = only_number_reduce;
        keys[3][3] = only_number_line4_key3;



        //计算大小变量
        only_number_line1_key1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int textSize = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_bt_size);
                // Integer division: a 100 px key with a 24 px dimen gives 100 / 24 = 4, doubled to
                // 8 px.
                count = only_number_line1_key1.getHeight() / textSize;
                count = count * 2;

                only_number_line1_key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line1_key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line1_key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line2_key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line2_key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line2_key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line3_key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line3_key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line3_key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line4_key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                only_number_line4_key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
                // Only the twelve numbered line keys are resized; the point and reduce keys keep
                // the size from the layout.
                only_number_line4_key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, count);
            }


        });

    }


    @Override
    public void show() {
        super.show();
        clearSelect();
    }

    @Override
    public void onClick(View v) {
        if (requsetFocusListener != null) {
            requsetFocusListener.requestFocus();
        }
        // Focus is requested before the null check, so it happens even for a null view.
        if (v == null) return;
        // The cast holds because initClick registers this listener only on TextView fields.
        TextView t = (TextView) v;
        // Dispatch depends on the label: "确定" calls close, "删除" calls delete, and any other label,
        // including the point and reduce keys, is sent as input verbatim. Changing a label in the
        // layout therefore changes what the key does.
        switch (t.getText().toString()) {
            case "确定":
                keyboardInputPort.close();
                break;
            case "删除":
                keyboardInputPort.delete();
                break;
            default:
                keyboardInputPort.input(t.getText().toString());
                break;
        }
    }


}
