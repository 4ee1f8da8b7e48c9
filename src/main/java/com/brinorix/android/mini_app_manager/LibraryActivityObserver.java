/*
 * When an activity is created, this observer registers the MiniAppManager library and its version
 * with the library viewer and initialises the manager with that activity. It adds two "MiniApp"
 * helper menu entries, one for remote debugging and one that lists the mini apps, and both pass
 * the tapped menu's GuiBox to the manager. When the activity is destroyed, the manager's destroy
 * is called with that activity.
 */
package com.brinorix.android.mini_app_manager;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("MiniAppManager", "1.0.201");
        MiniAppManager.getInstance().init(activity);
        AppHelper.getInstance().add("MiniApp", "远程调试", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu appHelperMenu) {
                MiniAppManager.getInstance().debugRemoteMiniApp(guiBox);
            }
        });
        AppHelper.getInstance().add("MiniApp", "小程序列表", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu appHelperMenu) {
                MiniAppManager.getInstance().showMiniAppList(guiBox);
            }
        });
    }

    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        // The base class runs its own teardown before the manager's destroy is called.
        MiniAppManager.getInstance().destroy(activity);
    }


}
