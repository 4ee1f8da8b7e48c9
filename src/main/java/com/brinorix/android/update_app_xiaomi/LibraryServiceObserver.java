/*
 * Service counterpart of the activity observer: each service creation records the same library
 * entry and hands UpdateApp a new XiaomiAppStore built on that service.
 */
package com.brinorix.android.update_app_xiaomi;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.update_app.UpdateApp;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("UpdateAppXiaomi", "1.0.10");
        UpdateApp.getInstance().setAppStore(new XiaomiAppStore(service));
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
