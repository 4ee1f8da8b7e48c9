/*
 * Gives subclasses a guarded init/destroy cycle around a Context. init and destroy flip a shared
 * flag under the object's lock, so only the first init after construction or a destroy runs
 * doInitialWork, and only the first destroy after an init runs doDestroyWork. The hooks themselves
 * run outside the lock.
 */
package com.brinorix.android.face_detector;

import android.content.Context;

import com.brinorix.android.activity.singleton.Activities;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 构建一个可初始化与销毁的抽象类，含有{@link Context}类型的入参的对象可以继承这个类并实现
 * 职责回调方法：{@link InitializableObject#doInitialWork(Context)}与
 * 职责回调方法：{@link InitializableObject#doDestroyWork(Context)}。
 * 在某个时间点想要开始初始化，调用{@link InitializableObject#init(Context)}方法，
 * 然后继承者就可以收到一次回调：{@link InitializableObject#doInitialWork(Context)}，
 * 反之，需要释放时要调用：{@link InitializableObject#destroy(Context)}，那么继承者就可以
 * 在这里收到一次回调：{@link InitializableObject#doDestroyWork(Context)}。
 *
 * 可以确保，在调用过一次{@link InitializableObject#init(Context)}后，
 * 无论再次调用它多少次，也只有在{@link InitializableObject#destroy(Context)}
 * 被调用后，才能重新开始一次生命周期。
 * */
public abstract class InitializableObject {
    /**
     * 保存初始化入参的弱引用。
     * */
    private WeakReference<Context> contextWeakReference;
    /**
     * 标记此对象是否初始化过，同一时间只能执行一次执行对象的初始化。
     * */
    private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);

    public void init(Context context) {
        synchronized (this) {
            if (alreadyInitialized.get()) return;
            alreadyInitialized.set(true);
        }
        // Stored before doInitialWork runs, so the hook can already use getContext.
        contextWeakReference = new WeakReference<>(context);
        doInitialWork(context);
    }

    public void destroy(Context context) {
        synchronized (this) {
            if (!alreadyInitialized.get()) return;
            alreadyInitialized.set(false);
        }
        doDestroyWork(context);
        // Cleared only after doDestroyWork, so getContext still works inside that hook. The
        // reference is cleared but not nulled, so later getContext calls return null instead of
        // using the Activities fallback.
        if (contextWeakReference != null) contextWeakReference.clear();
    }

    protected abstract void doInitialWork(Context context);
    protected abstract void doDestroyWork(Context context);

    protected Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        } else {
            return Activities.getInstance().getContext();
        }
    }
}
