/*
 * Connects the CameraX singleton to a service's lifecycle. After creation it registers the
 * "CameraX" name and version with the LibraryViewer singleton and initializes CameraX with the
 * service; before destruction it releases CameraX for that same service.
 */
package com.brinorix.android.camerax;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        //添加库
        LibraryViewer.getInstance().add("CameraX", "1.2.38");
        CameraX.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // Runs after the superclass hook, mirroring the init done with this service in
        // afterCreate.
        CameraX.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        // The IAutoArrow value is this observer itself.
        return this;
    }
}
