/*
 * After each activity is created, registers this library's group, name and version with the
 * LibraryViewer singleton; get returns this observer itself as the IAutoArrow value.
 */
package com.brinorix.android.prompt_dialog;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("com.brinorix.android.ui", "PromptDialog", "1.0.134");
    }


    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {return this;}
}
