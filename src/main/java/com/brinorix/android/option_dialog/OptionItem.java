package com.brinorix.android.option_dialog;

/**
 * 选项：显示的文本和是否选中
 */
public class OptionItem {
    private final String text;
    private boolean selected;

    public OptionItem(String text) {
        this(text, false);
    }

    public OptionItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
