/*
 * Sets up the plugin manager's UI side after an activity is created. It records this UI library
 * and its version with the library viewer. It adds a helper menu entry that shows the plugin list
 * in the box it receives. It then installs a DefaultJsPluginManagerUi as the manager's UI.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        final String library = "JsPluginManagerUi";
        final String version = "1.0.138";
        LibraryViewer.getInstance().add(library, version);

        AppHelper.getInstance().add("JsPlugin", "查看所有插件", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                DefaultAppHelperUi.getInstance().showLibraries(box);
            }
        });

        // Each call of afterCreate replaces the manager's UI with a new instance.
        JsPluginManager.getInstance().setUi(new DefaultJsPluginManagerUi());
    }
}
