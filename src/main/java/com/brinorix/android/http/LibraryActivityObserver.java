/*
 * Ties this HTTP library to activity lifecycle events. On creation it sends the package name as an
 * appId header and lists the library in LibraryViewer. It then waits for the "permission" and
 * "room" lifecycles to reach INITED before requesting file permission, and initialises HttpConfig,
 * download notifications and HttpTools only once permission is granted. Pausing drops the
 * callbacks that CallbackPool ties to the activity, and destruction tears the same three
 * components down.
 */
package com.brinorix.android.http;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.file.FilePermissionCallback;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.http.download_file.CallbackPool;
import com.brinorix.android.http.download_file.manager.DownloadNotificationManager;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;

public class LibraryActivityObserver
        extends ActivityObserver
        implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        // This runs before HttpTools is initialised; if no factory is registered yet, the header
        // is buffered and replayed onto the tool later.
        HttpTools.getInstance().addHeader("appId", activity.getPackageName());
        LibraryViewer.getInstance().add("com.brinorix.android.http", "Http", "1.0.150");
        LifeCycleManager.getInstance().wait(LifeCycleRequest.newBuilder()
                .wait("permission", LifeCycle.INITED)
                .wait("room", LifeCycle.INITED)
                .callback(() -> Files.getInstance().requestFilePermission(new FilePermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The order matters for HttpTools: its database setup waits on the
                        // lifecycle named by HttpConfig's library name.
                        HttpConfig.getInstance().init(activity);
                        DownloadNotificationManager.getInstance().init(activity);
                        HttpTools.getInstance().init(activity);
                    }

                    @Override
                    public void onDenied() {

                    }
                }))
                .build());
    }

    @Override
    public void beforePause(Activity activity) {
        super.beforePause(activity);
        CallbackPool.getInstance().removeWithActivityPause();
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        HttpConfig.getInstance().destroy(activity);
        DownloadNotificationManager.getInstance().destroy(activity);
        HttpTools.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }

}
