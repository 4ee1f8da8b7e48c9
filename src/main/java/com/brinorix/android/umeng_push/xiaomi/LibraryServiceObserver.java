/*
 * After a service is created, adds the same BuildConfig name and version entry to LibraryViewer
 * that the activity observer adds, but registers nothing. get() returns the observer itself.
 */
package com.brinorix.android.umeng_push.xiaomi;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
