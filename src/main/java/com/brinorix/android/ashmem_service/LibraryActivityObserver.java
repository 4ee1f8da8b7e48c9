/*
 * Hooks into activity lifecycle callbacks: after an activity is created it records the library
 * name and version with LibraryViewer and initialises the AshmemServices singleton with that
 * activity, and before the activity is destroyed it calls destroy on the singleton.
 */
package com.brinorix.android.ashmem_service;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("AshmemService", "1.0.45");
        AshmemServices.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        AshmemServices.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
