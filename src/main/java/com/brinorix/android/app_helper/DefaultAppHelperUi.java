package com.brinorix.android.app_helper;

import com.brinorix.android.block.gui.GuiBox;

/**
 * 以 {@link AppHelperPiece} 显示助手，同一个盒子中只添加一次
 */
class DefaultAppHelperUi implements AppHelperUi {
    private AppHelperPiece piece;

    @Override
    public void showLibraries(GuiBox box) {
        if (piece == null) {
            piece = new AppHelperPiece();
            piece.setBack(true);
        }
        if (!box.contains(piece)) {
            box.add(piece);
        }
    }

    @Override
    public void hideLibraries(GuiBox box) {
        if (piece != null && box.contains(piece)) {
            box.remove(piece);
        }
    }
}
