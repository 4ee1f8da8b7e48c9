/*
 * Mirrors the activity observer for services. After a service is created, it registers the library
 * with LibraryViewer, installs a DefaultLogUi in LogsUi and gives AppHelper a "Log" menu entry
 * that opens the log settings in the supplied GuiBox. get() returns this observer.
 */
package com.brinorix.android.log_ui;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    public LibraryServiceObserver() {
        super();
    }

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        // 获取一些库
        LibraryViewer.getInstance().add("com.brinorix.android.log", "LogUi", "1.0.69");

        // Runs on each service creation, so each one replaces the UI and hands AppHelper another
        // menu entry.
        LogsUi.getInstance().setUi(new DefaultLogUi());

        AppHelper.getInstance().add(new AppHelperMenu("Log", "修改配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu menu) {
                LogsUi.getInstance().show(guiBox);
            }
        }));
    }

    @Override
    public ServiceObserver get() {
        return this;
    }

}
