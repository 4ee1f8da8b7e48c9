/*
 * Guards one-time setup and teardown. init runs doInitialWork only when not already initialized.
 * destroy runs doDestroyWork only while initialized, then clears the stored context.
 */
package com.brinorix.android.update_app;

import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    public void init(Context context) {
        // The check and the set happen under one lock, so two concurrent init calls cannot both
        // pass; the work itself runs outside the lock.
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }
        this.contextWeakReference = new WeakReference<>(context);
        doInitialWork(context);
    }

    protected abstract void doInitialWork(Context context);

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

    protected abstract void doDestroyWork(Context context);

    /**
     * Before the first init this falls back to the Activities singleton's context. After destroy
     * the reference is cleared but not nulled, so this returns null instead of falling back.
     */
    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return Activities.getInstance().getContext();
    }
}
