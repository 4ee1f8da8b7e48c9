/*
 * Does the same lifecycle wiring as the activity observer, but for a Service. Services is
 * initialised after the service is created and destroyed before it is, and the library name and
 * version are registered with LibraryViewer.
 */
package com.brinorix.android.service_client;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("ServiceClient", "1.0.78");
        Services.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        Services.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
