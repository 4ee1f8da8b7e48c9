/*
 * Registers the File library with LibraryViewer on construction and ties the Files singleton to
 * each service's life. init runs after the base create hook and destroy runs before the base
 * destroy hook. get returns this instance.
 */
package com.brinorix.android.file;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    public LibraryServiceObserver() {
        LibraryViewer.getInstance().add(BuildConfig.LIBRARY_PACKAGE_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
    }

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        Files.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        // Files is torn down before the base hook, mirroring the order used on create.
        Files.getInstance().destroy(service);
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
