/*
 * Runs a subclass's setup and teardown once per init/destroy cycle, keyed to a context. init
 * stores the context weakly and sets the flag under the object's lock, then calls doInitialWork
 * outside it. destroy clears the flag under the same lock, then calls doDestroyWork. A repeated
 * init before destroy, or a destroy without init, does nothing. getContext returns null before any
 * init or once the context is collected.
 */
package com.brinorix.android.media_ui;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * describe：提供基于上下文的初始化和销毁的对象接口
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    private WeakReference<Context> contextWeakReference;

    /**
     * describe：进行初始化的方法
     * @param context ： 上下文
     */
    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) { // already initialized
                return;
            }
            // destroy leaves the old weak reference in place, so a later init clears it here
            // before storing the new one.
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            contextWeakReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        // Only the call that set the flag reaches this, and it runs without holding the lock.
        doInitialWork(context);
    }

    /**
     * describe：进行实际初始化操作的方法
     */
    protected abstract void doInitialWork(Context context);

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    protected abstract void doDestroyWork(Context context);

    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        } else {
            return null;
        }
    }
}
