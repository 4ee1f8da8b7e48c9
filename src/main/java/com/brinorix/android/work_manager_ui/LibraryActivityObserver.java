/*
 * Hooks the work manager UI into activity creation: it registers the module with LibraryViewer,
 * installs a new WorkManagerUi on WorkManager, and adds an AppHelper menu whose click asks
 * WorkManager to list all works in the box the helper is showing. get returns this observer itself
 * as the IAutoArrow value.
 */
package com.brinorix.android.work_manager_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.work_manager.WorkManager;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("WorkManagerUi", "1.0.23");
        WorkManager.getInstance().setWorkUi(new WorkManagerUi());
        // Runs for every created activity, so add is called again each time with a fresh menu and
        // listener.
        AppHelper.getInstance().add(new AppHelperMenu("WorkManager", "查看轮询任务", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox currentBox, AppHelperMenu menu) {
                WorkManager.getInstance().showAllWorks(currentBox);
            }
        }));
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
