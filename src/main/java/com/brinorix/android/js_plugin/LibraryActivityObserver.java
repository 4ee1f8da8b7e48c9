/*
 * Records the JsPlugin library and its version in LibraryViewer after each activity is created,
 * and returns itself from get for IAutoArrow.
 */
package com.brinorix.android.js_plugin;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("JsPlugin", "1.0.138");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
