/*
 * Activity observer that, after each activity is created, registers this library's group, name and
 * version from BuildConfig with the LibraryViewer singleton; get returns the observer itself.
 */
package com.brinorix.android.confirm_dialog;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * @AutoArrow
 * LibraryActivityObserver
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver>{

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        // Runs on every activity creation, so the same group, name and version are passed each
        // time.
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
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
