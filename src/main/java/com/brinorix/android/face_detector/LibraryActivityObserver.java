/*
 * After each activity is created, records FaceDetector version 1.0.11 with LibraryViewer. It then
 * defers FaceDetector initialisation until the "Privacy" lifecycle step completes, passing that
 * activity as the context. get returns the observer itself for IAutoArrow.
 */
package com.brinorix.android.face_detector;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("FaceDetector", "1.0.11");
        LifeCycleManager.getInstance().wait("Privacy").then(new LifeCycleCallback() {
            @Override
            public void onComplete() {
                FaceDetector.getInstance().init(activity);
            }
        });
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
