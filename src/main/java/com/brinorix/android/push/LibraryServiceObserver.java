/*
 * After each service is created, records the Push library with LibraryViewer; unlike the activity
 * observer it does no Push setup, and get returns this observer itself.
 */
package com.brinorix.android.push;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("Push", "1.0.26");
    }


    @Override
    public ServiceObserver get() {return this;}
}
