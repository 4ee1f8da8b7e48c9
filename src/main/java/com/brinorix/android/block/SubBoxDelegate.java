package com.brinorix.android.block;

/**
 * 子盒子代理：由积木块在其生命周期中驱动，创建子盒子及其台面
 */
public interface SubBoxDelegate {
    Box createBox();

    void onBoxCreated(Box box);

    Table createTable(Piece piece);

    void onTableCreated(Table table);

    void onTableRemoved();
}
