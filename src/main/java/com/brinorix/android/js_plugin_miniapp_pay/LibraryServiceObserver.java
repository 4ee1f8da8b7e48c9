/*
 * Performs the same LibraryViewer registration as the activity observer, but after service
 * creation, so the entry is added from both the activity and the service creation paths. The
 * destroy hook only calls the base class.
 */
package com.brinorix.android.js_plugin_miniapp_pay;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("JsPluginMiniAppPay", "1.0.9");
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
