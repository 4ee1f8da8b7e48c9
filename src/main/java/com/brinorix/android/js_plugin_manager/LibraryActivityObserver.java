/*
 * Ties JsPluginManager to an activity's life. After creation it registers the library with
 * LibraryViewer, gathers plugins with JsPluginCollector and then initializes the manager; before
 * destruction it destroys the manager.
 */
package com.brinorix.android.js_plugin_manager;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("JsPluginManager", "1.0.138");
        // Gathering comes before init, so the collected plugins are set up by init's own loop
        // rather than through late registration.
        new JsPluginCollector().gatherJsPlugins();
        JsPluginManager.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        JsPluginManager.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
