/*
 * After each activity is created, registers the JsPluginMiniAppPay library name and version with
 * LibraryViewer. The resume hook only calls the base observer, and get returns the observer
 * itself.
 */
package com.brinorix.android.js_plugin_miniapp_pay;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("JsPluginMiniAppPay", "1.0.9");
    }

    @Override
    public void afterResume(Activity activity) {
        super.afterResume(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
