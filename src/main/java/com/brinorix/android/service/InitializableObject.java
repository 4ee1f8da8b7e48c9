package com.brinorix.android.service;

import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for singletons bound to one Service at a time. A second init() does nothing until
 * destroy() runs.
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Service> contextWeakReference;

    public void init(Service service) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            contextWeakReference = new WeakReference<>(service);
            alreadyInitialized.set(true);
        }

        doInitialWork(service);
    }

    public void destroy(Service service) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }

        doDestroyWork(service);
    }

    protected Service getContext() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    protected abstract void doInitialWork(Service service);

    protected abstract void doDestroyWork(Service service);
}
