/*
 * The service counterpart of the activity observer: after a service is created it registers the
 * library with LibraryViewer and adds the WebkitFactory singleton to WebViewFactoryCenter, and get
 * returns itself.
 */
package com.brinorix.android.web_view_webkit;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.web_view.WebViewFactoryCenter;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("WebViewWebkit", "1.0.151");
        WebViewFactoryCenter.getInstance().addFactory(WebkitFactory.getInstance());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
