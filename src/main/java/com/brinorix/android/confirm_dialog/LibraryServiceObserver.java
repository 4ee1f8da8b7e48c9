/*
 * Service observer that, after each service is created, registers this library's group, name and
 * version from BuildConfig with the LibraryViewer singleton; get returns the observer itself.
 */
package com.brinorix.android.confirm_dialog;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * @AutoArrow
 * LibraryServiceObserver
 */
public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver>{

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        // Runs on every service creation, so the same group, name and version are passed each
        // time.
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }

}
