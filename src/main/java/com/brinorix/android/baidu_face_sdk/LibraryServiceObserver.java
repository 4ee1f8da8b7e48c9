/*
 * After each service is created, registers two entries with the shared LibraryViewer, this
 * module's name and version and the Baidu face platform's group, artifact id and version, all
 * taken from BuildConfig, while get() returns this same observer instance.
 */
package com.brinorix.android.baidu_face_sdk;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

/**
 * 模块Service生命周期观察者
 */
public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public ServiceObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        LibraryViewer.getInstance().add(BuildConfig.BAIDU_ARTIFACT_GROUP, BuildConfig.BAIDU_ARTIFACT_ID, BuildConfig.BAIDU_ARTIFACT_VERSION);
    }
}
