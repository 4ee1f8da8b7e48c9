/*
 * Service-lifecycle counterpart of the activity observer: it runs the same registration and
 * initialisation steps when a service is created. beforeDestroy only delegates to the parent, so
 * WorkManager is not destroyed when a service ends.
 */
package com.brinorix.android.work_manager;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;

/**
 * 组件初始化
 */
public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("WorkManager", "1.0.23");
        // Same order as the activity path: the config database first, then WorkManager, which
        // reads configs from it.
        WorkConfigDbHelper.getInstance().init(service);
        WorkManager.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
