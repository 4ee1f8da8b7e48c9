package com.brinorix.android.keyboard_view.keyboard;

import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardRequset;

/**
 * 各个键盘的输出端口（KeyboardUsecase 实现）
 */
public interface KeyboardInputPort {
    void start(KeyboardRequset keyboardRequset);

    /**
     * 切换键盘：1 大写字母，2 小写字母，3 数字，4 符号，5 中文
     */
    void changeType(int type);

    void input(String input);

    void delete();

    void finish();

    void close();
}
