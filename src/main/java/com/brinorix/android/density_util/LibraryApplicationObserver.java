package com.brinorix.android.density_util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.auto_inject.IAutoArrow;

/**
 * Sets DensityUtil up with the application, before any activity observer reads the design width,
 * and applies the design density to every activity as it is created, before its views inflate.
 */
public class LibraryApplicationObserver extends ApplicationObserver implements IAutoArrow<ApplicationObserver> {

    @Override
    public void afterCreate(Application application) {
        super.afterCreate(application);
        DensityUtil.getInstance().init(application);
        DensityUtil.getInstance().update(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                DensityUtil.getInstance().update(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public ApplicationObserver get() {
        return this;
    }
}
