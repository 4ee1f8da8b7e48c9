/*
 * Hooks this library into the service lifecycle. After a service is created it registers the
 * library's name and version with the library viewer, gathers the JS plugins, and only then
 * initializes the plugin manager with that service. Before the service is destroyed it tears the
 * manager down.
 */
package com.brinorix.android.js_plugin_manager;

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
        final String library = "JsPluginManager";
        final String version = "1.0.138";
        LibraryViewer.getInstance().add(library, version);
        JsPluginCollector jsPluginCollector = new JsPluginCollector();
        jsPluginCollector.gatherJsPlugins();
        JsPluginManager.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        JsPluginManager.getInstance().destroy(service);
    }
}
