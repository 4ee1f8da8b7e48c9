/*
 * Registers the File library's package, name and version with LibraryViewer as soon as the
 * observer is constructed. It ties the Files singleton to each activity: init runs after the base
 * create hook and destroy runs before the base destroy hook. get hands back this same instance.
 */
package com.brinorix.android.file;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    public LibraryActivityObserver() {
        LibraryViewer.getInstance().add(BuildConfig.LIBRARY_PACKAGE_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        Files.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        // Released before the base teardown, the reverse of afterCreate's order.
        Files.getInstance().destroy(activity);
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
