/*
 * After a service is created, records UpdateApp 1.0.10 with LibraryViewer and passes the service
 * to UpdateApp.init. The first of any activity or service to reach init supplies the context.
 */
package com.brinorix.android.update_app;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("UpdateApp", "1.0.10");
        UpdateApp.getInstance().init(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
