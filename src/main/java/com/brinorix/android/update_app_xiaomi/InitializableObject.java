/*
 * Base for one-shot setup objects: init runs doInitialWork once until destroy runs doDestroyWork,
 * and after that init may run again. The flag is flipped under the object lock, while the subclass
 * work and the weakly held context are handled outside it.
 */
package com.brinorix.android.update_app_xiaomi;

import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get() == true) {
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
            if (alreadyInitialized.get() == false) {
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
     * Before any init this falls back to the Activities singleton context. After destroy the
     * cleared reference yields null instead, and a collected context also yields null.
     */
    protected Context getContext() {
        if (this.contextWeakReference != null) {
            return this.contextWeakReference.get();
        } else {
            return Activities.getInstance().getContext();
        }
    }
}
