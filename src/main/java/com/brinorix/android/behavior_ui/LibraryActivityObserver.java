/*
 * On each activity creation, registers the BehaviorUi name and version with the library viewer,
 * sets a newly built DefaultUi on the BehaviorsUi singleton and adds a "Behavior" entry to the
 * AppHelper menu. A click on that entry shows the behaviour records inside the GuiBox handed to
 * the listener. get() returns this same observer instance.
 */
package com.brinorix.android.behavior_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * 模块activity生命周期观察者
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("BehaviorUi", "1.0.16");
        BehaviorsUi.getInstance().setUi(new DefaultUi());
        // The listener ignores the AppHelperMenu argument and only passes the GuiBox on to
        // showBehaviors.
        AppHelper.getInstance().add("Behavior", "查看行为记录", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu appHelperMenu) {
                BehaviorsUi.getInstance().showBehaviors(guiBox);
            }
        });
    }
}
