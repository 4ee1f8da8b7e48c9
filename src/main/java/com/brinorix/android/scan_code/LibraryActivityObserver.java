package com.brinorix.android.scan_code;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * Ties ScanCode to activity lifecycle. It registers the library with the viewer and initialises
 * after create, then destroys before the last open activity goes.
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    private static int sOpenActivities = 0;

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("ScanCode", "1.0.38");
        sOpenActivities++;
        // Later activities change nothing until destroy runs, because InitializableObject ignores
        // repeated init calls.
        ScanCode.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        if (--sOpenActivities == 0) {
            ScanCode.getInstance().destroy(activity);
        }
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
