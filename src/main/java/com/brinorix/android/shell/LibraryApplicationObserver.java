package com.brinorix.android.shell;

import android.app.Application;

import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.stat.Stat;
import com.brinorix.android.umeng_push.BuildConfig;

/**
 * 应用模块：应用启动后宣告 "Privacy"，等待它的库（统计、推送等）随后完成初始化
 */
public class LibraryApplicationObserver extends ApplicationObserver implements IAutoArrow<ApplicationObserver> {
    /**
     * 统计在应用创建后初始化，先给它本应用的友盟 appkey 和渠道
     */
    @Override
    public void beforeCreate(Application application) {
        super.beforeCreate(application);
        Stat.getInstance().setAppKey(BuildConfig.UMENG_APP_KEY);
        Stat.getInstance().setAppStore(BuildConfig.UMENG_CHANNEL);
    }

    @Override
    public void afterCreate(Application application) {
        super.afterCreate(application);
        LifeCycleManager.getInstance().notify("Privacy");
    }

    @Override
    public ApplicationObserver get() {
        return this;
    }
}
