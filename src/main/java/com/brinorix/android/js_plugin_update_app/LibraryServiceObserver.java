/*
 * After each service is created, records this plugin's name and version with the LibraryViewer
 * singleton.
 */
package com.brinorix.android.js_plugin_update_app;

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
    public void afterCreate(Service service) {
        super.afterCreate(service);
        // This version literal repeats JsPluginUpdateApp.getVersion, so the two have to change
        // together.
        LibraryViewer.getInstance().add("JsPluginUpdateApp", "1.0.6");
    }
}
