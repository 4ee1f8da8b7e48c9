package com.brinorix.android.keyboard_view.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;

/**
 * 大写字母、小写字母和符号键盘共用：布局里 all_type_container 的每个子布局是一行键，
 * 按键的作用由它的文字决定（与中文、数字键盘相同），其他文字直接输入。
 */
abstract class LabelKeyboard extends BaseKeyboard implements View.OnClickListener {
    private final KeyboardInputPort keyboardInputPort;
    private OnRequestFocusListener requsetFocusListener;

    LabelKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requsetFocusListener, int layout) {
        this.keyboardInputPort = keyboardInputPort;
        this.requsetFocusListener = requsetFocusListener;
        keyboardView = LayoutInflater.from(Activities.getInstance().getContext()).inflate(layout, null);
        ViewGroup lines = keyboardView.findViewById(R.id.all_type_container);
        lines.setOnTouchListener((v, event) -> {
            if (this.requsetFocusListener != null) {
                this.requsetFocusListener.requestFocus();
            }
            return v != null;
        });
        keys = new View[lines.getChildCount()][];
        for (int i = 0; i < lines.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(i);
            int cells = 0;
            for (int j = 0; j < line.getChildCount(); j++) {
                cells += weight(line.getChildAt(j));
            }
            keys[i] = new View[cells];
            int cell = 0;
            for (int j = 0; j < line.getChildCount(); j++) {
                View key = line.getChildAt(j);
                if (key instanceof TextView) {
                    key.setOnClickListener(this);
                    for (int k = 0; k < weight(key); k++) {
                        keys[i][cell + k] = key;
                    }
                }
                cell += weight(key);
            }
        }
    }

    /**
     * 宽键的 layout_weight 是 2，占两个格
     */
    private static int weight(View key) {
        return Math.max(1, (int) ((LinearLayout.LayoutParams) key.getLayoutParams()).weight);
    }

    public void setRequsetFocusListener(OnRequestFocusListener requsetFocusListener) {
        this.requsetFocusListener = requsetFocusListener;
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
        String label = ((TextView) v).getText().toString();
        switch (label) {
            case "⬆":
                keyboardInputPort.changeType(1);
                break;
            case "⬇":
            case "abc":
                keyboardInputPort.changeType(2);
                break;
            case "123":
                keyboardInputPort.changeType(4);
                break;
            case "中":
                keyboardInputPort.changeType(5);
                break;
            case "空格":
                keyboardInputPort.input(" ");
                break;
            case "删除":
                keyboardInputPort.delete();
                break;
            case "完成":
                keyboardInputPort.close();
                break;
            default:
                keyboardInputPort.input(label);
                break;
        }
    }
}
