/*
 * After the base afterCreate runs for an activity, records the Toast library and its version with
 * LibraryViewer and initialises the Toast singleton with that activity; get returns this same
 * instance as the ActivityObserver.
 */
package com.brinorix.android.toast;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    public LibraryActivityObserver() {
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("Toast", "1.0.10");
        Toast.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
