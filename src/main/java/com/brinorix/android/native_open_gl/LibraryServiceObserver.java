/*
 * Ties the NativeOpenGl singleton to service lifecycles: after each service is created, it
 * registers the library's name and version with LibraryViewer and calls init.
 */
package com.brinorix.android.native_open_gl;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("NativeOpenGL", "1.0.20");
        NativeOpenGl.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        // The singleton keeps one flag, so any service's destruction resets it and the next
        // creation initializes it again.
        NativeOpenGl.getInstance().destroy(service);
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
