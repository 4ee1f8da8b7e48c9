package com.brinorix.android.camera;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInitialWork at most once per init/destroy cycle and keeps the context only through a weak
 * reference.
 */
public abstract class InitializableObject {

    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    private WeakReference<Context> contextWeakReference;

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            contextWeakReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    /**
     * Returns null before init or once the context has been garbage-collected.
     */
    protected Context getContext() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }
}
