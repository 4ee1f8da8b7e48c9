/*
 * Base for objects that are set up once with a Context. init runs doInitialWork only while the
 * object is uninitialized, destroy runs doDestroyWork only while it is initialized, and the pair
 * may repeat. The flag is flipped inside a synchronized block so that concurrent callers let just
 * one through, while the subclass work runs outside the lock. The Context is held weakly.
 * getContext falls back to the Activities singleton only before the first init; after destroy
 * clears the reference, it returns null.
 */
package com.brinorix.android.stat;

import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }
        contextWeakReference = new WeakReference<>(context);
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
        if (contextWeakReference != null) {
            contextWeakReference.clear();
        }
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return Activities.getInstance().getContext();
    }
}
