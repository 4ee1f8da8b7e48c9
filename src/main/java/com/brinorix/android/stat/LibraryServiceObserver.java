/*
 * A service observer that records Stat version 1.0.2 in the LibraryViewer after each service is
 * created, like the activity observer; get returns the observer itself.
 */
package com.brinorix.android.stat;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().add("Stat", "1.0.2");
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
