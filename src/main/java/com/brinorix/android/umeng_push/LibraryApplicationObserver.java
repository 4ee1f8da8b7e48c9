/*
 * Before the application's own creation, turns on Umeng SDK logging and pre-initializes the SDK
 * with the app key and channel. The full UMConfigure.init runs later, when UMengPush is
 * initialized.
 */
package com.brinorix.android.umeng_push;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.auto_inject.IAutoArrow;

public class LibraryApplicationObserver extends ApplicationObserver
        implements IAutoArrow<ApplicationObserver> {
    @Override
    public void beforeCreate(Application application) {
        super.beforeCreate(application);
        UMConfigure.setLogEnabled(true);
        //设置友盟appkey和Channel ID
        UMConfigure.preInit(application.getApplicationContext(), BuildConfig.UMENG_APP_KEY,
                BuildConfig.UMENG_CHANNEL);
    }

    @Override
    public ApplicationObserver get() {
        return this;
    }
}
