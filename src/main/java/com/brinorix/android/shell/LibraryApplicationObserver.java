package com.brinorix.android.shell;

import android.app.Application;

import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.life_cycle.LifeCycleManager;

/**
 * 应用模块：应用启动后宣告 "Privacy"，等待它的库（统计、推送等）随后完成初始化
 */
public class LibraryApplicationObserver extends ApplicationObserver implements IAutoArrow<ApplicationObserver> {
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
