/*
 * When an activity is created, this observer registers the plugin-manager library and its version
 * with the library viewer. It then initialises the MiniAppJsPluginManager singleton with that
 * activity and adds a "MiniApp" helper menu entry that opens a file manager on the current mini
 * app's root directory. get() returns the observer itself.
 */
package com.brinorix.android.mini_app_js_plugin_manager;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file_ui.FilesUi;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("MiniAppJsPluginManager", "1.0.91");
        MiniAppJsPluginManager.getInstance().init(activity);
        AppHelper.getInstance().add("MiniApp", "打开小程序根目录", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu appHelperMenu) {
                MiniApp currentMiniApp = MiniAppManager.getInstance().getCurrentMiniApp();
                // With no current mini app the menu tap does nothing, so the file manager only
                // opens on a real root directory.
                if (currentMiniApp != null) {
                    FilesUi.getInstance().showFileManager(new JavaFileWrapper(currentMiniApp.getRootDir()), guiBox);
                }
            }
        });
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
