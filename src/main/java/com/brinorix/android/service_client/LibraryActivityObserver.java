/*
 * Hooks the service client into the activity lifecycle. After an activity is created it registers
 * the library name and version with LibraryViewer and initialises Services for that activity;
 * before the activity is destroyed it tears Services down for it.
 */
package com.brinorix.android.service_client;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("ServiceClient", "1.0.78");
        Services.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        Services.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
