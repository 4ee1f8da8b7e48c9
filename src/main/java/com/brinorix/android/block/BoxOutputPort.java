package com.brinorix.android.block;

/**
 * 盒子输出端口，盒子内积木块变化时得到通知
 */
public interface BoxOutputPort {
    void onPiecesChanged(Box box);
}
