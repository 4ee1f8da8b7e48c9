package com.brinorix.android.nfc_reader;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for singletons bound to one Activity at a time. A second init() for the same Activity
 * does nothing until destroy() runs; init() for another Activity tears down the old binding
 * first, and destroy() from an Activity that is no longer bound does nothing, so subclass
 * setup never runs twice in a row.
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Activity> contextWeakReference;

    public void init(Activity activity) {
        Activity previous = null;
        synchronized (this) {
            if (alreadyInitialized.get()) {
                previous = getActivity();
                if (previous == activity) {
                    return;
                }
            }
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            // Held weakly so this object does not keep a finished Activity alive. getActivity()
            // can therefore return null at any time.
            contextWeakReference = new WeakReference<>(activity);
            alreadyInitialized.set(true);
        }

        // Runs outside the lock, so slow subclass work does not block other init/destroy callers.
        if (previous != null) {
            doDestroyWork(previous);
        }
        doInitialWork(activity);
    }

    public void destroy(Activity activity) {
        synchronized (this) {
            if (!alreadyInitialized.get() || getActivity() != activity) {
                return;
            }
            alreadyInitialized.set(false);
        }

        doDestroyWork(activity);
    }

    protected Activity getActivity() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    protected abstract void doInitialWork(Activity activity);

    protected abstract void doDestroyWork(Activity activity);
}
