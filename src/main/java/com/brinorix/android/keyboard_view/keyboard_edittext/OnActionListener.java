package com.brinorix.android.keyboard_view.keyboard_edittext;

/**
 * 键盘对输入框的操作：KeyboardUsecase 把按键结果交给请求里的这个监听（KeyboardEditText 实现）
 */
public interface OnActionListener {
    void insert(String value, String extra);

    void delete(String extra);

    void finish(String extra);

    void clear();
}
