/*
 * When a service is created, this observer registers the plugin-manager library and its version
 * with the library viewer. It then initialises the MiniAppJsPluginManager singleton with the
 * service and adds the same "MiniApp" menu entry as the activity observer, which opens the current
 * mini app's root directory in a file manager.
 */
package com.brinorix.android.mini_app_js_plugin_manager;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("MiniAppJsPluginManager", "1.0.91");
        MiniAppJsPluginManager.getInstance().init(service);
        AppHelper.getInstance().add("MiniApp", "打开小程序根目录", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu appHelperMenu) {
                MiniApp currentMiniApp = MiniAppManager.getInstance().getCurrentMiniApp();
                if (currentMiniApp != null) {
                    // The root directory is wrapped in a JavaFileWrapper because the file manager
                    // takes that type, not a plain File; nothing opens when no mini app is
                    // current.
                    FilesUi.getInstance().showFileManager(new JavaFileWrapper(currentMiniApp.getRootDir()), guiBox);
                }
            }
        });
    }

    @Override
    public void beforeDestroy(Service service) {
        // Only the base behaviour runs on destroy; the plugin manager and the menu entry are not
        // torn down here.
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
