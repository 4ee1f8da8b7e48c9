/*
 * Ties ScanCode to each service's lifecycle. After a service is created, it registers the library
 * with the viewer and initialises ScanCode with that service. Before a service is destroyed, it
 * tears ScanCode down.
 */
package com.brinorix.android.scan_code;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("ScanCode", "1.0.38");
        ScanCode.getInstance().init(service);
    }

    @Override
    public void beforeCreate(Service service) {
        super.beforeCreate(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // No count of open services is kept, so the first service destroyed tears ScanCode down.
        ScanCode.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
