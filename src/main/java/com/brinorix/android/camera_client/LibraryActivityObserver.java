/*
 * Activity lifecycle hook. After an activity is created, it lists "CameraClient" with
 * LibraryViewer and initializes CameraClient with that activity. Before the activity is destroyed,
 * it destroys CameraClient; get hands this observer to IAutoArrow.
 */
package com.brinorix.android.camera_client;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver>{

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("CameraClient", "1.2.38");
        CameraClient.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        CameraClient.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
