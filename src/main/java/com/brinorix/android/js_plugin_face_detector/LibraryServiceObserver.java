/*
 * After each service is created, this observer runs the base afterCreate and then records this
 * library's name and version with the library viewer singleton. The version is a literal that must
 * match JsPluginFaceDetector.getVersion.
 */
package com.brinorix.android.js_plugin_face_detector;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("JsPluginFaceDetector", "1.0.18");
    }

    @Override
    public ServiceObserver get() {
        return this;
    }

}
