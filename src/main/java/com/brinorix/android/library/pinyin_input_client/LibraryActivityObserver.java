/*
 * After each activity is created, registers the pinyin client with the library viewer and
 * initializes the shared PinyinInputClient; beforeDestroy only calls the superclass, so the client
 * keeps running when an activity ends.
 */
package com.brinorix.android.library.pinyin_input_client;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("PinyinInputClient", "1.0.9");
        PinyinInputClient.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
