/*
 * Base for objects that are initialized with an Android Context once per cycle. init runs
 * doInitialWork only on the first call after construction or after a destroy. destroy runs
 * doDestroyWork only while initialized, so the two hooks alternate.
 */
package com.brinorix.android.js_plugin;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized;
    private WeakReference<Context> contextWeakReference;

    InitializableObject() {
        alreadyInitialized = new AtomicBoolean();
        alreadyInitialized.set(false);
    }

    /**
     * The flag flips under the lock, but doInitialWork runs outside it, so concurrent init calls
     * perform only one setup and subclass work does not hold this monitor.
     */
    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
            contextWeakReference = new WeakReference<>(context);
        }
        doInitialWork(context);
    }

    public void destroy(Context context) {
        final WeakReference<Context> destroyedReference;
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
            destroyedReference = contextWeakReference;
        }
        // The Context reference is still set while doDestroyWork runs, so getContext keeps working
        // inside it.
        doDestroyWork(context);
        if (null != destroyedReference) {
            destroyedReference.clear();
            synchronized (this) {
                // The field is nulled only if no new init replaced the reference while
                // doDestroyWork ran.
                if (contextWeakReference == destroyedReference) {
                    contextWeakReference = null;
                }
            }
        }
    }

    /**
     * The Context is held weakly, so this returns null before init, after destroy, or once the
     * Context has been collected.
     */
    protected Context getContext() {
        return null != contextWeakReference ? contextWeakReference.get() : null;
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);
}
