/*
 * Each time a service is created, and after the parent's afterCreate runs, it registers
 * JsPluginBluetooth with version 1.0.24 in LibraryViewer; beforeDestroy only delegates to the
 * parent, and get returns this instance.
 */
package com.brinorix.android.js_plugin_bluetooth;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver
        implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("JsPluginBluetooth",
                "1.0.24");
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
