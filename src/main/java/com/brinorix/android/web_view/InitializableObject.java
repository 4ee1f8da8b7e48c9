/*
 * Package-private copy of the one-shot init/destroy pattern: the lock guards only the flag flip,
 * so doInitialWork runs once per init–destroy cycle and a repeated init is ignored.
 */
package com.brinorix.android.web_view;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> context;

    void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get() == true) {
                return;
            }
            alreadyInitialized.set(true);
        }
        this.context = new WeakReference<>(context);
        doInitialWork(context);
    }

    protected abstract void doInitialWork(Context context);

    public void destroy(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get() == false) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
        if (this.context != null) {
            this.context.clear();
        }
    }

    protected abstract void doDestroyWork(Context context);

    /**
     * Returns null before init, after destroy clears the reference, or once the context is
     * collected; there is no fallback context.
     */
    public Context getContext() {
        if (this.context != null) {
            return this.context.get();
        } else {
            return null;
        }
    }
}
