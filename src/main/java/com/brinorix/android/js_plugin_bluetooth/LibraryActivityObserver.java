/*
 * Each time an activity is created, and after the parent's afterCreate runs, it registers
 * JsPluginBluetooth with version 1.0.24 in LibraryViewer; get returns this instance.
 */
package com.brinorix.android.js_plugin_bluetooth;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver
        implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("JsPluginBluetooth",
                "1.0.24");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
