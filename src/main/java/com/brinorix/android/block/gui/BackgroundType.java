package com.brinorix.android.block.gui;

/**
 * 非独占积木块下方背景的样式
 */
public enum BackgroundType {
    /**
     * 半透明黑色遮罩
     */
    Dark,
    /**
     * 模糊遮罩（以浅灰色遮罩表示）
     */
    Blur
}
