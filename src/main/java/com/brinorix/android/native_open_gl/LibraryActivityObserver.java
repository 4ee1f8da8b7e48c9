/*
 * Ties the NativeOpenGl singleton to activity lifecycles: after each activity is created, it
 * registers the library's name and version with LibraryViewer and calls init.
 */
package com.brinorix.android.native_open_gl;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("NativeOpenGL", "1.0.20");
        NativeOpenGl.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        // The singleton keeps one flag, so any activity's destruction resets it and the next
        // creation initializes it again.
        NativeOpenGl.getInstance().destroy(activity);
        super.beforeDestroy(activity);
    }
    @Override
    public ActivityObserver get() {
        return this;
    }
}
