package com.brinorix.android.application.observer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hooks before and after the framework Service's own steps, and its binding calls. Every hook does
 * nothing.
 */
public abstract class ServiceObserver {
    public void beforeCreate(Service service) {
    }

    public void afterCreate(Service service) {
    }

    public void beforeDestroy(Service service) {
    }

    public void afterDestroy(Service service) {
    }

    /**
     * @return the binder for this intent, or null when this library does not serve it.
     */
    public IBinder onBind(Service service, Intent intent) {
        return null;
    }

    public boolean onRebind(Service service, Intent intent) {
        return false;
    }

    /**
     * @return true when this library wants onRebind for later binds.
     */
    public boolean onUnbind(Service service, Intent intent) {
        return false;
    }
}
