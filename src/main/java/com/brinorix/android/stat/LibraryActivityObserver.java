/*
 * An activity observer that records the name Stat with version 1.0.2 in the LibraryViewer after
 * each activity is created; get returns the observer itself.
 */
package com.brinorix.android.stat;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("Stat", "1.0.2");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
