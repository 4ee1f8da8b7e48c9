/*
 * Registers the library name and version with LibraryViewer after each service is created.
 * beforeDestroy only defers to the parent class, and get() returns this same object as the
 * ServiceObserver for IAutoArrow.
 */
package com.brinorix.android.gmsslv2;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add(
                "GmSSL-Android",
                "1.0.5");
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
