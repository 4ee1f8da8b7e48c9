/*
 * Each time a service is created, records the log library's group, name and version with the
 * shared LibraryViewer, then initialises the Logs singleton.
 */
package com.brinorix.android.log;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.log.singleton.Logs;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        // Passes the application context rather than the service.
        Logs.get().init(service.getApplicationContext());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
