/*
 * Binds the shared MediaUi to service lifecycles. After a service is created, it registers a
 * "MediaUi" entry with LibraryViewer and calls init with that service; before the service is
 * destroyed, it calls destroy.
 */
package com.brinorix.android.media_ui;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("MediaUi", "1.0.16");
        // init ignores repeated calls, so an earlier activity or service context stays stored
        // until destroy.
        MediaUi.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        MediaUi.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
