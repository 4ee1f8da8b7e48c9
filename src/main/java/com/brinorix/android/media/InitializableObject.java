/*
 * Guards a one-time init and destroy cycle. init stores the context weakly and runs doInitialWork
 * only on the first call after construction or after a destroy. destroy runs doDestroyWork only
 * while initialized. The flag is changed inside the lock, but both subclass hooks run after the
 * lock is released.
 */
package com.brinorix.android.media;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可被初始化的对象
 */
public abstract class InitializableObject
{
	/**
	 * 为保证线程安全，使用原子锁，确保多线程情况下是否被初始化一致
	 */
	private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
	
	/**
	 * 初始化，只执行一次，直到被销毁
	 * @param c 上下文
	 */
	public void init(Context c)
	{
		synchronized (this)
		{
			if (alreadyInitialized.get())
			{
				return;
			}
			else
			{
				if(contextWeakReference != null)
				{
					contextWeakReference.clear();
					contextWeakReference = null;
				}
				contextWeakReference = new WeakReference<Context>(c);
				alreadyInitialized.set(true);
			}
		}
		doInitialWork(c);
	}

	/**
	 * 销毁，只在已初始化时执行
	 */
	public void destroy(Context c)
	{
		synchronized (this)
		{
			if (!alreadyInitialized.get())
			{
				return;
			}
			else
			{
				alreadyInitialized.set(false);
			}
		}

		doDestroyWork(c);
	}

	protected abstract void doDestroyWork(Context c);

	protected abstract void doInitialWork(Context c);

	private WeakReference<Context> contextWeakReference;

	/**
	 * Returns null if init was never called or if the context has already been garbage collected.
	 */
	protected Context getContext()
	{

		WeakReference<Context> weakReference = contextWeakReference;
		Context context = null;

		if(weakReference != null)
		{
			context = weakReference.get();
		}

		return context;

	}
}
