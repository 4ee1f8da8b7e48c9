/*
 * After each service is created, registers this library's group, name and version with the
 * LibraryViewer singleton; get returns this observer itself as the IAutoArrow value.
 */
package com.brinorix.android.prompt_dialog;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("com.brinorix.android.ui", "PromptDialog", "1.0.134");
    }


    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {return this;}
}
