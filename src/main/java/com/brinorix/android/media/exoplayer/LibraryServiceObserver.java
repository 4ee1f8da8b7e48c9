/*
 * Ties the ExoPlayer singleton to the service lifecycle: creation supplies the service as its
 * Context, and destruction stops and releases every player it holds.
 */
package com.brinorix.android.media.exoplayer;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        ExoPlayer.getInstance().init(service);
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        ExoPlayer.getInstance().destroy(service);
    }

    /**
     * Returns this instance as the observer to register.
     */
    @Override
    public ServiceObserver get() {
        return this;
    }
}
