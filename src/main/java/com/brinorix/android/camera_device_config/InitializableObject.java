/*
 * A flag checked and flipped under the object's lock makes init and destroy alternate, so
 * doInitialWork and doDestroyWork are reached in turn and a destroy before any init is ignored.
 */
package com.brinorix.android.camera_device_config;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 调用{@link InitializableObject#init(Context)}进行初始化
 * <br>
 * 当初始化之后再调用则什么都不会做，直到调用{@link InitializableObject#destroy(Context)}<br>
 */
public abstract class InitializableObject {
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(  Context context) {
        //保证进初始化时所有后续操作均会被忽略，直到销毁
        synchronized (this) {
            if (alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(true);
        }
        // The subclass hook runs after the lock is released, with the flag already set.
        doInitialWork(context);
    }

    public void destroy( Context context) {
        //保证进破坏操作时所有后续操作均会被忽略，直到初始化
        synchronized (this) {
            if (!alreadyInitialized.get()) {
                return;
            }
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
    }

    protected abstract void doInitialWork( Context context);

    protected abstract void doDestroyWork( Context context);
}
