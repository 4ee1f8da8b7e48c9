/*
 * Activity hook that runs after an activity is created. It registers the library's name and
 * version with LibraryViewer and then calls Company.init with that activity. get() returns the
 * observer itself for IAutoArrow.
 */
package com.brinorix.android.company;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("Company", "1.0.15");
        Company.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
