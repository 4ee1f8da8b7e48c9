package com.brinorix.android.text_input;

public interface TextInputListener {
    /**
     * 文本输入
     *
     * @param text 输入的文本数据
     * @param type 类型
     * @return true，表示该输入被处理了
     */
    boolean onTextInput(String text, int type);
}
