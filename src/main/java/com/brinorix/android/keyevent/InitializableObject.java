package com.brinorix.android.keyevent;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for objects that initialise once. Later init calls do nothing until destroy clears the
 * flag. Only a weak reference to the context is kept, so getContext may return null.
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    public void init(Context context){
        synchronized (this){
            if (alreadyInitialized.get()){
                return;
            }
            if (contextWeakReference != null){
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            contextWeakReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        // Runs outside the lock, so this work may overlap a destroy that starts meanwhile.
        doInitialWork(context);
    }

    public void destroy(Context context){
        synchronized (this){
            if (!alreadyInitialized.get()){
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    public Context getContext() {
        if (contextWeakReference != null){
            return contextWeakReference.get();
        }
        return null;
    }
}
