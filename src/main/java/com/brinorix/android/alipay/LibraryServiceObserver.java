/*
 * Records this wrapper library and the bundled payment SDK artifact, each with its own version, in
 * LibraryViewer whenever a service is created.
 */
package com.brinorix.android.alipay;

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
        // Uses the two-argument add, with no group name, unlike the dialog library observers.
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        LibraryViewer.getInstance().add(BuildConfig.ALIPAY_LIB_NAME, BuildConfig.ALIPAY_LIB_VERSION);
    }
}
