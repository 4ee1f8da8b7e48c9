/*
 * After an activity is created, adds this library's BuildConfig name and version to LibraryViewer.
 * It then registers Xiaomi push for that activity, with the BuildConfig app ID and key, inside the
 * then callback of a LifeCycleManager wait on UMengPush's library name. get() hands back the
 * observer itself for injection.
 */
package com.brinorix.android.umeng_push.xiaomi;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.umeng_push.UMengPush;

import org.android.agoo.xiaomi.MiPushRegistar;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        LifeCycleManager.getInstance().wait(UMengPush.getInstance().getLibraryName())
                .then(() -> {
                    String appID = BuildConfig.XIAOMI_APP_ID;
                    String appKey = BuildConfig.XIAOMI_APP_KEY;
                    MiPushRegistar.register(activity, appID, appKey, false);
                });
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
