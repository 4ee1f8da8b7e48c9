package com.brinorix.android.log_ui;

import com.brinorix.android.block.Box;

/**
 * 在给定的盒子中显示各模块的日志等级
 */
public class DefaultLogUi {

    public void show(Box box) {
        box.add(new LogLevelEditPiece());
    }
}
