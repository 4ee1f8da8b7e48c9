/*
 * Runs after a service is created. It registers this UI library's name and version with
 * LibraryViewer, adds a plugin menu entry to AppHelper, and installs a DefaultJsPluginManagerUi as
 * the UI that JsPluginManager uses.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("JsPluginManagerUi", "1.0.138");
        // The entry sits under the "JsPlugin" group, and each click passes the clicked GuiBox to
        // DefaultAppHelperUi.showLibraries.
        AppHelper.getInstance().add("JsPlugin", "查看所有插件", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu menu) {
                DefaultAppHelperUi.getInstance().showLibraries(guiBox);
            }
        });
        JsPluginManager.getInstance().setUi(new DefaultJsPluginManagerUi());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
