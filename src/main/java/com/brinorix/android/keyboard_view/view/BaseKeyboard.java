package com.brinorix.android.keyboard_view.view;

import android.view.KeyEvent;
import android.view.View;

import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardUsecase;

/**
 * 键盘的基类。
 * 实体键盘的按键由 KeyboardUsecase 转到这里：方向键在 keys 网格里移动选中的键，确认键点击它；
 * 字母、数字、符号和 Shift 让屏幕键盘收起为外接键盘条，按键在那里补发；删除键和返回键删除，Esc 关闭。
 * 都在按下时处理，抬起只消费掉。
 */
public abstract class BaseKeyboard {
    protected View keyboardView;
    /**
     * 按键的焦点网格 [行][列]，宽键占几个格就出现几次，空格为 null
     */
    protected View[][] keys;
    private int row = -1;
    private int column = -1;

    public View getKeyboard() {
        return keyboardView;
    }

    public void show() {
    }

    public void clear() {
        clearSelect();
    }

    public void clearSelect() {
        if (keys != null) {
            for (View[] line : keys) {
                for (View key : line) {
                    if (key != null) {
                        key.setSelected(false);
                    }
                }
            }
        }
        row = -1;
        column = -1;
    }

    public boolean eventBackSpace(KeyEvent event) {
        return event.getAction() != KeyEvent.ACTION_DOWN || eventBackSpace();
    }

    /**
     * 删除一个字符；有未上屏内容的键盘（中文）覆盖它
     */
    public boolean eventBackSpace() {
        KeyboardUsecase.getInstance().delete();
        return true;
    }

    public boolean eventShift(KeyEvent event) {
        return collapse(event);
    }

    public boolean eventEsc(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUsecase.getInstance().close();
        }
        return true;
    }

    public boolean eventSymbol(KeyEvent event) {
        return collapse(event);
    }

    public boolean eventNumber(KeyEvent event) {
        return collapse(event);
    }

    public boolean eventLetter(KeyEvent event) {
        return collapse(event);
    }

    public boolean eventTop(KeyEvent event) {
        return move(event, -1, 0);
    }

    public boolean eventBottom(KeyEvent event) {
        return move(event, 1, 0);
    }

    public boolean eventLeft(KeyEvent event) {
        return move(event, 0, -1);
    }

    public boolean eventRight(KeyEvent event) {
        return move(event, 0, 1);
    }

    public boolean eventEnter(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && row >= 0) {
            keys[row][column].performClick();
        }
        return true;
    }

    /**
     * 实体键盘在输入：换成外接键盘条，由它处理这个按键
     */
    private boolean collapse(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardUsecase.getInstance().collapse(event);
        }
        return true;
    }

    /**
     * 第一次按方向键选中左上角的键，之后按方向移动，越过同一个宽键和空格，到边为止
     */
    private boolean move(KeyEvent event, int rowStep, int columnStep) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keys == null || keys.length == 0) {
            return true;
        }
        int newRow = row;
        int newColumn = column;
        if (row < 0) {
            newRow = 0;
            newColumn = 0;
        } else if (rowStep != 0) {
            newRow = Math.max(0, Math.min(keys.length - 1, row + rowStep));
            newColumn = Math.min(column, keys[newRow].length - 1);
            while (newColumn > 0 && keys[newRow][newColumn] == null) {
                newColumn--;
            }
        } else {
            View current = keys[row][column];
            int next = column + columnStep;
            while (next >= 0 && next < keys[row].length && (keys[row][next] == null || keys[row][next] == current)) {
                next += columnStep;
            }
            if (next >= 0 && next < keys[row].length) {
                newColumn = next;
            }
        }
        if (keys[newRow].length > newColumn && keys[newRow][newColumn] != null) {
            clearSelect();
            row = newRow;
            column = newColumn;
            keys[row][column].setSelected(true);
        }
        return true;
    }
}
