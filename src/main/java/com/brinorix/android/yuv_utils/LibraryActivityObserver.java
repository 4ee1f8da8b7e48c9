/*
 * Ties the YuvUtils singleton to the activity lifecycle. After an activity is created, it
 * registers the library name and version with LibraryViewer and initializes YuvUtils with that
 * activity. Before the activity is destroyed, it tears YuvUtils down.
 */
package com.brinorix.android.yuv_utils;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

   @Override
   public void afterCreate(Activity activity) {
      super.afterCreate(activity);
      LibraryViewer.getInstance().add("YuvUtils", "1.0.26");
      YuvUtils.getInstance().init(activity);
   }

   @Override
   public void beforeDestroy(Activity activity) {
      YuvUtils.getInstance().destroy(activity);
      super.beforeDestroy(activity);
   }

   @Override
   public ActivityObserver get() {
      return this;
   }
}
