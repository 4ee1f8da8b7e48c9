/*
 * Service counterpart of the activity observer: each service creation initializes WebViewManager
 * and WebViewFactoryCenter with the service and records the library version. beforeDestroy adds
 * nothing beyond the superclass.
 */
package com.brinorix.android.web_view;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        WebViewManager.getInstance().init(service);
        WebViewFactoryCenter.getInstance().init(service);
        LibraryViewer.getInstance().add("WebView", "1.0.151");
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
