/*
 * Ties the AshmemClients singleton to service lifetime: each created service registers the client
 * library in LibraryViewer and initializes the singleton, and each destroyed service destroys it.
 */
package com.brinorix.android.ashmem_client;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public ServiceObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("AshmemClient", "1.0.48");
        // Initialization follows the superclass hook and the registration; what init does with the
        // service is decided by InitializableObject.
        AshmemClients.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // Destroy runs after the superclass hook and is passed the same service that init
        // received.
        AshmemClients.getInstance().destroy(service);
    }
}
