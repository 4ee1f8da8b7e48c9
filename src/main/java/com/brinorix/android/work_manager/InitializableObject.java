/*
 * Base for objects that must be set up once with a Context and can later be torn down. init and
 * destroy flip a shared flag under a lock on this object, then call the subclass hooks outside the
 * lock. A repeated init while already initialized, or a destroy while not initialized, returns
 * without calling the hook. The Context is kept only weakly, so getContext may return null once it
 * has been collected.
 */
package com.brinorix.android.work_manager;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可初始化的构造对象模板
 */
public abstract class InitializableObject {
    /**
     * Set to true only inside init's lock and to false only inside destroy's lock, so each
     * init-destroy cycle runs each hook once.
     */
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    private WeakReference<Context> contextWeakReference;

    public void init(Context context) {
        synchronized (this) {
            if (this.alreadyInitialized.get()) {
                return;
            }
            // On a re-init after destroy, the previous reference is cleared and replaced. destroy
            // itself leaves the reference in place.
            if (this.contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }
            this.contextWeakReference = new WeakReference<>(context);
            this.alreadyInitialized.set(true);
        }

        // Runs outside the lock, so a subclass hook that calls back into init or destroy on this
        // object does not hold the monitor while it works.
        this.doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!this.alreadyInitialized.get()) {
                return;
            }
            this.alreadyInitialized.set(false);
        }
        this.doDestroyWork(context);
    }

    /**
     * Returns null before the first init, and also once the weakly held Context has been
     * collected.
     */
    protected Context getContext() {
        return this.contextWeakReference != null ? this.contextWeakReference.get() : null;
    }

    /**
     * 初始化操作.
     * (需要子类进行实现)
     *
     * @param context 上下文.
     */
    protected abstract void doInitialWork(Context context);

    /**
     * 清理及销毁操作.
     * (子类进行实现)
     *
     * @param context 上下文.
     */
    protected abstract void doDestroyWork(Context context);
}
