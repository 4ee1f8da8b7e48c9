/*
 * An application observer whose only action is to initialize the Stat singleton with the
 * application once creation finishes; beforeCreate just defers to the base class, and get returns
 * the observer itself.
 */
package com.brinorix.android.stat;

import android.app.Application;

import com.brinorix.android.application.observer.ApplicationObserver;
import com.brinorix.android.auto_inject.IAutoArrow;

public class LibraryApplicationObserver extends ApplicationObserver implements IAutoArrow<ApplicationObserver> {
    @Override
    public void beforeCreate(Application application) {
        super.beforeCreate(application);
    }

    @Override
    public void afterCreate(Application application) {
        super.afterCreate(application);
        // init ignores repeat calls, so the setup runs at most once until destroy.
        Stat.getInstance().init(application);
    }


    @Override
    public ApplicationObserver get() {
        return this;
    }
}
