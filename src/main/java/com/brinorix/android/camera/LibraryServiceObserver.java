/*
 * Ties the camera module to the service lifecycle: after a service is created it registers the
 * library with LibraryViewer and initializes Cameras. Before the service is destroyed it runs the
 * superclass hook, then destroys Cameras, and get() returns this observer.
 */
package com.brinorix.android.camera;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("Camera", "1.2.38");
        Cameras.getInstance().init(service);

    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        Cameras.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
