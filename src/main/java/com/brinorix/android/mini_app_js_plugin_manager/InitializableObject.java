package com.brinorix.android.mini_app_js_plugin_manager;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Guards init/destroy so the subclass work runs once per cycle. After destroy, init runs again.
 */
abstract class InitializableObject {

    private final AtomicBoolean alreadyInitialized;
    private WeakReference<Context> context;

    public InitializableObject() {
        this.alreadyInitialized = new AtomicBoolean(false);
    }

    void init(Context context) {
        // The flag is checked and set under the lock, so concurrent init calls start doInitialWork
        // only once.
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }

        // The context is held weakly, so getContext() may return null even after init.
        this.context = new WeakReference<>(context);

        // 执行一些初始化的工作，这些步骤都只执行一次
        doInitialWork(context);
    }

    public void destroy(Context context) {
        // Destroy before any init, or a second destroy, does nothing.
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }

        doDestroyWork(context);
        // Cleared after doDestroyWork, so the subclass can still read getContext() while tearing
        // down.
        this.context = null;
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);

    protected Context getContext() {
        if (null != this.context) {
            return this.context.get();
        }
        return null;
    }

}
