package com.brinorix.android.block;

/**
 * 为非独占的积木块创建背景积木块
 */
public interface BackgroundProvider {
    Piece createBackgroundForPiece(Piece front, Box box);
}
