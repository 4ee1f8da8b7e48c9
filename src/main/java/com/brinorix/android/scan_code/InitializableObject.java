/*
 * Runs a subclass's setup once and its teardown once per setup. init stores the context weakly and
 * calls doInitialWork, destroy calls doDestroyWork, and getContext reads the stored context back.
 * The flag is checked and flipped under the object lock, but both hooks run outside it.
 */
package com.brinorix.android.scan_code;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    /**
     * After a successful init, later calls return early, so the stored context is not replaced
     * until destroy resets the flag. destroy leaves the weak reference in place.
     */
    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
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

    protected Context getContext() {
        WeakReference<Context> weakReference = contextWeakReference;
        return weakReference != null ? weakReference.get() : null;
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);
}
