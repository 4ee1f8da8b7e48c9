/*
 * After an activity is created, records UpdateApp 1.0.10 with LibraryViewer and passes the
 * activity to UpdateApp.init. Because init does nothing while already initialized, later
 * activities do not replace the stored context.
 */
package com.brinorix.android.update_app;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("UpdateApp", "1.0.10");
        UpdateApp.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
