/*
 * After an activity is created, records the Push library with LibraryViewer, then waits for the
 * LifeCycleManager's Privacy stage before setting Push up with that activity and checking its
 * launch intent. Intents that arrive later through afterNewIntent are checked only after the same
 * Privacy wait.
 */
package com.brinorix.android.push;

import android.app.Activity;
import android.content.Intent;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(final Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("Push", "1.0.26");
        LifeCycleManager.getInstance().wait("Privacy").then(new LifeCycleCallback() {
            @Override
            public void onComplete() {
                // init runs before checkIntent in the same callback, so the launch intent is
                // checked after Push is set up.
                Push.getInstance().init(activity);
                Push.getInstance().checkIntent(activity.getIntent());
            }
        });
    }

    @Override
    public void afterNewIntent(final Activity activity, final Intent newIntent) {
        super.afterNewIntent(activity, newIntent);
        LifeCycleManager.getInstance().wait("Privacy").then(new LifeCycleCallback() {
            @Override
            public void onComplete() {
                // Checks the new intent passed in, not activity.getIntent(), which may still hold
                // the old one.
                Push.getInstance().checkIntent(newIntent);
            }
        });
    }

    @Override
    public ActivityObserver get() {return this;}
}
