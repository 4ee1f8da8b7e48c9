/*
 * Guards a pair of setup and teardown hooks. init runs doInitialWork only when the object is not
 * already initialized, and destroy runs doDestroyWork only after a matching init. The flag is
 * flipped under the object's lock, but the hook itself runs outside the lock.
 */
package com.brinorix.android.js_plugin_manager_ui;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class InitializableObject {

    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                alreadyInitialized.set(true);
            } else {
                return;
            }
        }
        // For the sequence init, init, destroy, init, the initial work runs twice and the destroy
        // work runs once.
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) {
                alreadyInitialized.set(false);
            } else {
                return;
            }
        }

        doDestroyWork(context);
    }

    protected abstract void doInitialWork(Context context);
    protected abstract void doDestroyWork(Context context);
}
