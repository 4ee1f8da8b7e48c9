/*
 * This observer does the same as the activity observer for a service. It registers the
 * MiniAppManager library and its version and initialises the manager with the service. It adds the
 * "MiniApp" remote debugging and mini app list menu entries, and passes the service to the
 * manager's destroy when the service is destroyed.
 */
package com.brinorix.android.mini_app_manager;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("MiniAppManager", "1.0.201");
        MiniAppManager.getInstance().init(service);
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
    public ServiceObserver get() {
        return this;
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // This is done after the base teardown, the same order as the activity observer.
        MiniAppManager.getInstance().destroy(service);
    }


}
