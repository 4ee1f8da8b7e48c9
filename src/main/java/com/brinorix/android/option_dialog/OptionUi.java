package com.brinorix.android.option_dialog;

/**
 * 选项对话框的界面，由OptionDialog驱动
 */
public interface OptionUi {
    void show(OptionRequest request, OptionDialog dialog);

    void update(OptionRequest request);

    void hide();
}
