/*
 * After each service is created, only records FaceDetector version 1.0.11 with LibraryViewer and
 * starts no detector initialisation. get returns the observer itself for IAutoArrow.
 */
package com.brinorix.android.face_detector;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("FaceDetector", "1.0.11");
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
