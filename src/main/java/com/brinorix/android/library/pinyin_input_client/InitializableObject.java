/*
 * Base for library singletons that need one-time setup: init stores a weak reference to the
 * context and runs doInitialWork, destroy runs doDestroyWork, and each hook runs only when the
 * state actually changes. The flag is flipped under the object lock, but the hooks run after the
 * lock is released.
 */
package com.brinorix.android.library.pinyin_input_client;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {

    private WeakReference<Context> contextWeakReference;

    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {
        synchronized (this) {
            // A second init before destroy returns here without replacing the context or rerunning
            // doInitialWork.
            if (alreadyInitialized.get()) return;

            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            // A weak reference lets the Activity or Service be collected, so getContext can later
            // return null.
            contextWeakReference = new WeakReference<>(context);

            alreadyInitialized.set(true);
        }

        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            // Destroy without a prior init does nothing; after destroy, init works again.
            if (!alreadyInitialized.get()) return;

            alreadyInitialized.set(false);
        }

        doDestroyWork(context);
    }

    protected Context getContext() {
        if (contextWeakReference != null) return contextWeakReference.get();
        else return null;
    }

    protected abstract void doInitialWork(Context context);
    protected abstract void doDestroyWork(Context context);
}
