/*
 * Service lifecycle hook that does the same wiring as the activity observer. With a Service
 * context, the manager's initial work runs the readiness steps at once, without the permission
 * request.
 */
package com.brinorix.android.ble_bluetooth;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("BleBluetooth", "1.0.57");
        BleBluetoothManager.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        BleBluetoothManager.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
