/*
 * Each time an activity is created, records the log library's group, name and version with the
 * shared LibraryViewer, then initialises the Logs singleton.
 */
package com.brinorix.android.log;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.log.singleton.Logs;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        // Passes the application context rather than the activity.
        Logs.get().init(activity.getApplicationContext());
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
