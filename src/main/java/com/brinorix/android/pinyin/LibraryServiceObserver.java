/*
 * Service counterpart of the activity observer: after a service is created, it registers the
 * PinYin name and version and initializes the PinYin singleton, whose guard ignores repeat init
 * calls.
 */
package com.brinorix.android.pinyin;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver>{

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("PinYin","1.1.9");
        PinYin.getInstance().init(service);
    }

    /**
     * Only delegates to the superclass, so PinYin stays initialized when a service is destroyed.
     */
    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
