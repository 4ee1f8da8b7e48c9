/*
 * Activity observer that, after the base afterCreate runs, registers the name "MiniApp" and a
 * version string with the LibraryViewer singleton. get returns the observer itself, so it acts as
 * its own IAutoArrow supplier.
 */
package com.brinorix.android.mini_app;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver>
{
    @Override
    public void afterCreate (Activity activity)
    {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("MiniApp", "1.0.201");
    }

    @Override
    public ActivityObserver get ()
    {
        return this;
    }
}
