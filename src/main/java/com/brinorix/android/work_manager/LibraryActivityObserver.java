/*
 * Activity-lifecycle hook that, after each activity is created, records the "WorkManager" name and
 * version with LibraryViewer, then initialises the config database helper and WorkManager with
 * that activity.
 */
package com.brinorix.android.work_manager;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;

/**
 * 组件初始化
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("WorkManager", "1.0.23");
        // The database helper is initialised before WorkManager, because WorkManager's init reads
        // configs through it. Later activities reach WorkManager.init again, but it returns early
        // once initialised.
        WorkConfigDbHelper.getInstance().init(activity);
        WorkManager.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
