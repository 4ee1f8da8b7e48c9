/*
 * Activity observer that, each time afterCreate runs and after the superclass step, adds this
 * library's name and version string to LibraryViewer's singleton. beforeDestroy only calls the
 * superclass, and get returns this same instance.
 */
package com.brinorix.android.ashmem_entity;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        LibraryViewer.getInstance().add("AshmemEntity", "1.0.48");
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);

    }


    @Override
    public ActivityObserver get() {
        return this;
    }
}
