package com.brinorix.android.nfc_reader;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for singletons bound to one Activity at a time. A second init() does nothing until
 * destroy() runs, so subclass setup never runs twice in a row.
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Activity> contextWeakReference;

    public void init(Activity activity) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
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
        doInitialWork(activity);
    }

    public void destroy(Activity activity) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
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
