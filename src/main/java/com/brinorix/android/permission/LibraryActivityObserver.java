package com.brinorix.android.permission;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.permission.singleton.Permissions;

/**
 * Permissions reports INITED once the first Activity exists, so waiters on "permission" start.
 */
public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        Permissions.getInstance().init(activity.getApplicationContext());
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
