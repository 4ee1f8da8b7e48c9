/*
 * Ties the camera module to the activity lifecycle: after an activity is created it registers the
 * library with LibraryViewer and initializes Cameras. Before the activity is destroyed it destroys
 * Cameras, and get() returns this observer.
 */
package com.brinorix.android.camera;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("Camera", "1.2.38");
        Cameras.getInstance().init(activity);

    }

    @Override
    public void beforeDestroy(Activity activity) {
        Cameras.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
