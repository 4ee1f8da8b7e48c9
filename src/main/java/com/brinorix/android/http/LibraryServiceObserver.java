/*
 * The service counterpart of the activity observer: the same appId header and LibraryViewer entry,
 * initialisation gated on the "permission" and "room" lifecycles plus granted file permission, and
 * the same teardown on destroy. There is no pause hook, so CallbackPool is not cleared here.
 */
package com.brinorix.android.http;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file.FilePermissionCallback;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.http.download_file.manager.DownloadNotificationManager;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;

public class LibraryServiceObserver
        extends ServiceObserver
        implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        HttpTools.getInstance().addHeader("appId", service.getPackageName());
        LibraryViewer.getInstance().add("com.brinorix.android.http", "Http", "1.0.150");
        LifeCycleManager.getInstance().wait(LifeCycleRequest.newBuilder()
                .wait("permission", LifeCycle.INITED)
                .wait("room", LifeCycle.INITED)
                .callback(() -> Files.getInstance().requestFilePermission(new FilePermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Same order as the activity path: HttpConfig first, then notifications,
                        // then HttpTools.
                        HttpConfig.getInstance().init(service);
                        DownloadNotificationManager.getInstance().init(service);
                        HttpTools.getInstance().init(service);
                    }

                    @Override
                    public void onDenied() {

                    }
                }))
                .build());
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
        // Teardown mirrors the initialisation list.
        HttpConfig.getInstance().destroy(service);
        DownloadNotificationManager.getInstance().destroy(service);
        HttpTools.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }

}
