package com.brinorix.android.sqlite_reader;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
    private WeakReference<Context> contextWeakReference;

    /**
     * 初始化方法
     *
     * @param context 上下文，为了防止内存泄漏使用弱引用应用
     */
    public void init(final Context context) {
        // The flag is checked and set under the lock, so only one init proceeds. doInitialWork
        // runs after the lock is released.
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }

            // Drops the Context kept from an earlier cycle, because destroy does not clear it.
            if (contextWeakReference != null) {
                contextWeakReference.clear();
                contextWeakReference = null;
            }

            contextWeakReference = new WeakReference<>(context);
            alreadyInitialized.set(true);
        }
        doInitialWork(context);
    }

    /**
     * 实际的初始化操作
     */
    protected abstract void doInitialWork(Context context);

    /**
     * 销毁方法
     */
    public void destroy(final Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            // Clearing the flag lets a later init run again. doDestroyWork runs outside the lock.
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    /**
     * 实际的销毁操作
     */
    protected abstract void doDestroyWork(Context context);

    /**
     * 子类获取上下文
     */
    protected Context getContext() {
        // Null before the first init, or once the Context has been garbage collected.
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }
}
