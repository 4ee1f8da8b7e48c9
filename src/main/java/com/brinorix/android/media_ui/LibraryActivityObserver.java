/*
 * Binds the shared MediaUi to activity lifecycles. After an activity is created, it registers a
 * "MediaUi" entry with LibraryViewer and calls init with that activity; before the activity is
 * destroyed, it calls destroy.
 */
package com.brinorix.android.media_ui;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("MediaUi", "1.0.16");
        // init ignores repeated calls, so the first activity's context stays stored until some
        // destroy runs.
        MediaUi.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        MediaUi.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
