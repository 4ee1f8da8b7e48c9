/*
 * Service lifecycle hook that registers the scan tag listener when a service is created and calls
 * ScanCode.destroy when the service is destroyed.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.mini_app.MiniAppTags;
import com.brinorix.android.scan_code.ScanCode;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        MiniAppTags.getInstance().addTag("scan", new ScanCodeWebViewTagListener());
    }

    @Override
    public void beforeCreate(Service service) {
        super.beforeCreate(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // Runs after the superclass teardown and hands the departing service to ScanCode.destroy.
        ScanCode.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
