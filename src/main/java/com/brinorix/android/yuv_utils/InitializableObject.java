/*
 * Base class that runs subclass setup once and teardown once per setup, using a flag that is
 * changed under the instance lock. init stores the context weakly and sets the flag, then calls
 * doInitialWork outside the lock. destroy clears both before calling doDestroyWork. A second init
 * or destroy in a row returns early and does nothing.
 */
package com.brinorix.android.yuv_utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
   private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
   /**
    * Weak, so holding this object does not keep the context alive. getContext returns null once
    * the context is collected or after destroy.
    */
   private WeakReference<Context> initContextReference;

   /**
    * description: 初始化，只执行一次
    */
   public void init(Context context) {
      synchronized (this) {
         if (alreadyInitialized.get()) {
            return;
         }
         initContextReference = new WeakReference<>(context);
         alreadyInitialized.set(true);
      }
      doInitialWork(context);
   }

   public void destroy(Context context) {
      synchronized (this) {
         if (!alreadyInitialized.get()) {
            return;
         }
         initContextReference.clear();
         initContextReference = null;
         alreadyInitialized.set(false);
      }
      doDestroyWork(context);
   }

   protected Context getContext() {
      return initContextReference != null ? initContextReference.get() : null;
   }

   /**
    * description: 初始化实现
    */
   protected abstract void doInitialWork(Context newContext);

   /**
    * description: 销毁实现
    */
   protected abstract void doDestroyWork(Context oldContext);


}
