/*
 * Base for objects that need one setup and one teardown. init and destroy flip a shared flag under
 * a lock, so repeated or concurrent calls do their work only when the state changes. Subclasses
 * reach the stored context through getContext.
 */
package com.brinorix.android.update_app_huawei;

import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {

    private WeakReference<Context> contextWeakReference;
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {
        synchronized (this) {
            // Checking and setting inside one lock lets only one of two concurrent init calls
            // proceed; the subclass work itself runs outside the lock.
            if (alreadyInitialized.get())
                return;
            alreadyInitialized.set(true);
        }

        contextWeakReference = new WeakReference<>(context);
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get())
                return;
            alreadyInitialized.set(false);
        }

        doDestroyWork(context);
        if (contextWeakReference != null)
            contextWeakReference.clear();
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    protected Context getContext() {
        // Before any init the fallback context is used; after destroy, the cleared reference makes
        // this return null, as it also does once the context has been collected.
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        } else {
            return Activities.getInstance().getContext();
        }
    }
}
