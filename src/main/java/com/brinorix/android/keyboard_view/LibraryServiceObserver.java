/*
 * After each service is created, this observer records the library name and version with
 * LibraryViewer, and get() returns this same instance.
 */
package com.brinorix.android.keyboard_view;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("KeyboardView", "1.1.46");
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
