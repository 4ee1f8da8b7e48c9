/*
 * Service counterpart of LibraryActivityObserver: after a Service is created it passes the
 * library's name and version to LibraryViewer and initializes the same CameraDeviceConfig
 * singleton, so whichever is created first does the init.
 */
package com.brinorix.android.camera_device_config;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("CameraDeviceConfig", "1.2.38");
        CameraDeviceConfig.getInstance().init(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
