/*
 * Base class that runs subclass setup once per init/destroy cycle and keeps the Context from init
 * in a weak reference. The flag is checked and set under a lock, but doInitialWork and
 * doDestroyWork run after the lock is released.
 */
package com.brinorix.android.camerax;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {

    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            // Replaces any reference left from an earlier cycle, since destroy does not clear it.
            contextWeakReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        // A second init that arrives while this is running returns at once, before the first
        // call's work has finished.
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

    private WeakReference<Context> contextWeakReference;

    protected Context getContext() {
        // Returns null before the first init, or once the Context has been collected.
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }


}
