/*
 * On every activity creation, records this library's name and version with LibraryViewer and hands
 * UpdateApp a new XiaomiAppStore built on that activity; get returns the observer itself.
 */
package com.brinorix.android.update_app_xiaomi;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.update_app.UpdateApp;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        LibraryViewer.getInstance().add("UpdateAppXiaomi", "1.0.10");
        UpdateApp.getInstance().setAppStore(new XiaomiAppStore(activity));
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
