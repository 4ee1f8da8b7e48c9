/*
 * Guards a subclass's setup and teardown hooks with one flag flipped under a lock on this object:
 * repeated or concurrent init calls run doInitialWork only for the first caller, destroy runs
 * doDestroyWork only after an init, and init may run again after destroy.
 */
package com.brinorix.android.native_open_gl;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 需要使用Context初始化后才正常使用的类需要继承此类
 * 使用此类将保证但对象在多次初始化和销毁时只执行一次初始化和销毁工作
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> initContextReference;

    /**
     * 未初始化时记录Context，然后执行doInitialWork
     */
    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) return;
            initContextReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        // The hook runs after the lock is released, so other threads may already see the object
        // initialized before it finishes.
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) return;
            initContextReference.clear();
            initContextReference = null;
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);


    protected Context getContext() {
        return initContextReference != null ? initContextReference.get() : null;
    }
}
