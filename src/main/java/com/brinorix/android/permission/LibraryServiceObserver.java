package com.brinorix.android.permission;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.permission.singleton.Permissions;

/**
 * In service mode Permissions reports INITED when the service is created; without an Activity
 * it answers checks only, and a missing permission is answered as denied.
 */
public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        Permissions.getInstance().init(service.getApplicationContext());
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
