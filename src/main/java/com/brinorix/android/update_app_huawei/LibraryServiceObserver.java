/*
 * After each service is created, records this library's name and version in the library viewer. It
 * then installs a new HuaweiAppStore built on the service as the update store.
 */
package com.brinorix.android.update_app_huawei;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.update_app.UpdateApp;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(final Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().add("UpdateAppHuawei", "1.0.10");

        UpdateApp.getInstance().setAppStore(new HuaweiAppStore(service));
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
