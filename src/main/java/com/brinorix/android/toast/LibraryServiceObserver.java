/*
 * After the base ServiceObserver afterCreate runs, records the Toast library version with
 * LibraryViewer and initialises the Toast singleton with the service; get returns this instance
 * typed as ServiceObserver.
 */
package com.brinorix.android.toast;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    public LibraryServiceObserver() {
    }

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("Toast", "1.0.10");
        Toast.getInstance().init(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
