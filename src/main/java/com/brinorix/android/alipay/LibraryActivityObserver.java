/*
 * Records this wrapper library and the bundled payment SDK artifact, each with its own version, in
 * LibraryViewer whenever an activity is created.
 */
package com.brinorix.android.alipay;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        // Uses the two-argument add, with no group name, unlike the dialog library observers.
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        LibraryViewer.getInstance().add(BuildConfig.ALIPAY_LIB_NAME, BuildConfig.ALIPAY_LIB_VERSION);
    }
}
