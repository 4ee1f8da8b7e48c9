/*
 * Registers the library name and version with LibraryViewer after each activity is created, and
 * from get() returns itself as the ActivityObserver that IAutoArrow asks for.
 */
package com.brinorix.android.gmsslv2;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add(
                "GmSSL-Android",
                "1.0.5");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
