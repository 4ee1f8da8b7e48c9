/*
 * Service hook that runs after a service is created. It registers the library's name and version
 * with LibraryViewer and then calls Company.init with that service. get() returns the observer
 * itself for IAutoArrow.
 */
package com.brinorix.android.company;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("Company", "1.0.15");
        Company.getInstance().init(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
