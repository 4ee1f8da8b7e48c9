/*
 * Ties KeyEventManager to each activity: after creation it registers the library with the viewer
 * and initializes the manager, before destruction it destroys it, and every key event the activity
 * dispatches goes through the manager, whose true result is returned as consumed.
 */
package com.brinorix.android.keyevent;

import android.app.Activity;
import android.view.KeyEvent;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("KeyEventManager", "1.0.7");
        KeyEventManager.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        KeyEventManager.getInstance().destroy(activity);
    }

    @Override
    public boolean beforeDispatchKeyEvent(Activity activity, KeyEvent event) {
        return KeyEventManager.getInstance().dispatchKeyEvent(event);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
