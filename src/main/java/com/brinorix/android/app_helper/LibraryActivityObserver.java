package com.brinorix.android.app_helper;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.AppConfig;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;

/**
 * 盒子的悬浮按钮打开助手；AppConfig 关闭助手后不再显示悬浮按钮
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        for (Box box : Boxes.getInstance().getBoxes()) {
            box.setFloatingViewListener(guiBox -> AppHelper.getInstance().showLibraries(guiBox));
            if (AppConfig.getInstance().isShowAppHelper()) {
                box.showFloatingView(activity);
            }
        }
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
