package com.brinorix.android.block.gui;

/**
 * 占位盒子：没有对应显示屏（例如没有第二块屏幕）时由 Boxes 返回，它没有台面，积木块不会显示
 */
public class StubBox extends GuiBox {
}
