/*
 * After each activity is created, records this library's name and version in the library viewer.
 * It then installs a new HuaweiAppStore built on that activity as the update store, replacing any
 * earlier one.
 */
package com.brinorix.android.update_app_huawei;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.update_app.UpdateApp;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(final Activity activity) {
        super.afterCreate(activity);

        LibraryViewer.getInstance().add("UpdateAppHuawei", "1.0.10");

        UpdateApp.getInstance().setAppStore(new HuaweiAppStore(activity));
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
