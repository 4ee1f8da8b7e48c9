/*
 * Connects the CameraX singleton to an activity's lifecycle. After creation it registers the
 * "CameraX" name and version with the LibraryViewer singleton and initializes CameraX with that
 * activity; before destruction it releases CameraX for the same activity.
 */
package com.brinorix.android.camerax;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        //添加库
        LibraryViewer.getInstance().add("CameraX", "1.2.38");
        CameraX.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        // Runs after the superclass hook and tears down CameraX for the same activity instance
        // that was passed to init.
        CameraX.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        // The IAutoArrow value is this observer itself.
        return this;
    }
}
