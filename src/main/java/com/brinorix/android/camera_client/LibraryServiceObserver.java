/*
 * Service lifecycle hook. After a service is created, it lists "CameraClient" with LibraryViewer
 * and initializes CameraClient with that service. Before the service is destroyed, it destroys
 * CameraClient; get hands this observer to IAutoArrow.
 */
package com.brinorix.android.camera_client;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver>{

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("CameraClient", "1.2.38");
        CameraClient.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        CameraClient.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
