/*
 * Does the same for services: after a service is created, it registers the library with
 * LibraryViewer and initializes YuvUtils with the service, then destroys YuvUtils before the
 * service is destroyed.
 */
package com.brinorix.android.yuv_utils;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
   @Override
   public void afterCreate(Service service) {
      super.afterCreate(service);
      LibraryViewer.getInstance().add("YuvUtils", "1.0.26");
      YuvUtils.getInstance().init(service);
   }

   @Override
   public void beforeDestroy(Service service) {
      YuvUtils.getInstance().destroy(service);
      super.beforeDestroy(service);
   }

   @Override
   public ServiceObserver get() {
      return this;
   }
}
