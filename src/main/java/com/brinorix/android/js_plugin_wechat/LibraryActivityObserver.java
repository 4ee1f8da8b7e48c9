/*
 * After each activity is created, records this plugin's name and version with the LibraryViewer
 * singleton.
 */
package com.brinorix.android.js_plugin_wechat;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        // This version literal repeats JsPluginWechat.getVersion, so the two have to change
        // together.
        LibraryViewer.getInstance().add("JsPluginWechat", "1.0.16");
    }
}
