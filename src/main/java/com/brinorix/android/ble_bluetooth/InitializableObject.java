/*
 * Runs subclass set-up once per init/destroy cycle and keeps the Context it was given. The flag is
 * tested and set under the object lock, so only the first init after a destroy calls
 * doInitialWork, and only a destroy after an init calls doDestroyWork. Calls made in between are
 * ignored, and so are their contexts.
 */
package com.brinorix.android.ble_bluetooth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @name InitializableObject
 * @describe 可初始化对象
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    /**
     * Held weakly, so getContext returns null once the context has been collected or after
     * destroy.
     */
    private WeakReference<Context> contextWeakReference;

    public void init(@NonNull Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }
        contextWeakReference = new WeakReference<>(context);
        doInitialWork(context);
    }

    public void destroy(@NonNull Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
        if (contextWeakReference != null) {
            contextWeakReference.clear();
            contextWeakReference = null;
        }
    }

    protected abstract void doInitialWork(@NonNull Context context);

    protected abstract void doDestroyWork(@NonNull Context context);

    @Nullable
    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }
}
