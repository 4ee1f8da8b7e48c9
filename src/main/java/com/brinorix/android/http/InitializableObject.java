package com.brinorix.android.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Useful for object elements of a library and needs to be initialized for reliable and safe use of them. ie DB, Schedule, etc...
 */
@SuppressWarnings("unused")
public abstract class InitializableObject {

    // Locks
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    // Members
    private WeakReference<Context> contextWeakReference;

    /**
     * Initializing the object(only once)
     */
    public void init(Context context) {
        // Sync
        synchronized (this) {
            // Evaluate if we are already initialized
            if (alreadyInitialized.get()) {
                // A repeated init is ignored until destroy runs. The first context is kept and
                // doInitialWork is not run again.
                return;
            }

            // Remove reference in case there was already one
            if (this.contextWeakReference != null) {
                // destroy leaves the old reference in place, so a re-init after destroy drops it
                // here first.
                this.contextWeakReference.clear();
                this.contextWeakReference = null;
            }

            // Create the reference
            this.contextWeakReference = new WeakReference<Context>(context);
            // Mark already executed
            alreadyInitialized.set(true);
        }

        // Initial work
        doInitialWork(context);
    }

    /**
     * Destroying the object(only once)
     */
    public void destroy(Context context) {
        // Sync
        synchronized (this) {
            // Evaluate if we are already destroyed
            if (!alreadyInitialized.get()) {
                // destroy without a prior init, or a second destroy, does nothing.
                return;
            }

            // Mark already destroyed
            alreadyInitialized.set(false);
        }

        // Destroy work
        doDestroyWork(context);
    }

    /**
     * Initial work to be done when object is initialized
     */
    protected abstract void doInitialWork(Context context);

    /**
     * Destroy work to be done when object is destroyed
     */
    protected abstract void doDestroyWork(Context context);

    /**
     * Retrieves the initialized context
     */
    protected Context getContext() {
        // Null before any init, or once the Context has been garbage collected.
        return (contextWeakReference != null ? contextWeakReference.get() : null);
    }
}
