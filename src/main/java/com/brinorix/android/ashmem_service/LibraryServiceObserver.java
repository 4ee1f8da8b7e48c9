/*
 * Hooks into service lifecycle callbacks: after a service is created it records the library name
 * and version with LibraryViewer and initialises the AshmemServices singleton with that service,
 * and before the service is destroyed it calls destroy on the singleton.
 */
package com.brinorix.android.ashmem_service;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("AshmemService", "1.0.45");
        AshmemServices.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        AshmemServices.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
