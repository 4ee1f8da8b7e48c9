/*
 * Activity observer handed out through get; after each Activity is created it passes this
 * library's name and version to LibraryViewer and calls init on the CameraDeviceConfig singleton,
 * which ignores repeats until destroyed.
 */
package com.brinorix.android.camera_device_config;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("CameraDeviceConfig", "1.2.38");
                CameraDeviceConfig.getInstance().init(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
