package com.brinorix.android.keyevent;

/**
 * Deprecated. Key dispatch goes through KeyEventListener, not this interface.
 */
@Deprecated
public interface TextInputListener {
    /**
     * 接受键盘事件时交给该监听器处理
     *
     * @param text    输入的文本
     * @param keyCode 接收到的键位code
     * @return 是否拦截该输入事件
     */
    boolean onTextInput(String text, int keyCode);
}
