/*
 * After each activity is created, this observer runs the base afterCreate and then records this
 * library's name and version with the library viewer singleton. The version is a literal, so it
 * must be kept equal to JsPluginFaceDetector.getVersion by hand.
 */
package com.brinorix.android.js_plugin_face_detector;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("JsPluginFaceDetector", "1.0.18");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }

}
