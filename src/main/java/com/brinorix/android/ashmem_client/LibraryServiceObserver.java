package com.brinorix.android.ashmem_client;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public ServiceObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Service activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("AshmemClient", "1.0.48");
        // This follows the same init and destroy pairing as the activity observer, tied to the
        // service lifecycle instead.
        AshmemClients.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Service activity) {
        super.beforeDestroy(activity);
        AshmemClients.getInstance().destroy(activity);
    }
}
