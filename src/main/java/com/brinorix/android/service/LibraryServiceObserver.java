/*
 * Hooks service lifecycle events into the ServiceManager singleton. Creation initialises it, bind
 * and rebind are answered by it, and unbind and destroy are reported to it, with console logging
 * along the way.
 */
package com.brinorix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().add("Service", "1.0.77");
        System.out.println("service create " + service);
        // ServiceManager receives the service instance here; the later bind, unbind and destroy
        // calls all go to the same singleton.
        ServiceManager.getInstance().init(service);
    }

    @Override
    public IBinder onBind(Service service, Intent intent) {
        System.out.println("service onBind " + intent);
        // The IBinder that clients receive is whatever ServiceManager returns for this intent.
        return ServiceManager.getInstance().onBind(intent);
    }

    @Override
    public boolean onRebind(Service service, Intent intent) {
        System.out.println("service onRebind " + intent);
        return ServiceManager.getInstance().onRebind(intent);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);

        System.out.println("service destroy " + service);
        // The base class runs first, then ServiceManager.destroy is called with this service.
        ServiceManager.getInstance().destroy(service);
    }

    @Override
    public boolean onUnbind(Service service, Intent intent) {
        super.onUnbind(service, intent);
        // ServiceManager is told of the unbind, and false is returned whatever the super call
        // returned.
        ServiceManager.getInstance().onUnbind(service);
        return false;
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
