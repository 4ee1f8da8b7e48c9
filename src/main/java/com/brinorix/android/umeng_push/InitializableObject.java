/*
 * Guards a one-time setup and its matching teardown for each instance. init keeps the context in a
 * weak reference and runs doInitialWork only on the first call since construction or since the
 * last destroy. destroy runs doDestroyWork only while the instance is initialized.
 */
package com.brinorix.android.umeng_push;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {

    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    private WeakReference<Context> initContextReference;

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            initContextReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        // Called outside the lock after the flag is set, so a second init that arrives during
        // setup returns at once.
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            initContextReference.clear();
            initContextReference = null;
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    /**
     * Null before init, after destroy, or once the context has been garbage collected.
     */
    protected Context getContext() {
        if (initContextReference != null) {
            return initContextReference.get();
        }
        return null;
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);
}
