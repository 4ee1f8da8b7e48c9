/*
 * After an activity is created, this observer registers the PinYin name and version with
 * LibraryViewer and initializes the PinYin singleton. Calls after the first are absorbed by the
 * init guard.
 */
package com.brinorix.android.pinyin;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver>{

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("PinYin","1.1.9");
        PinYin.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
