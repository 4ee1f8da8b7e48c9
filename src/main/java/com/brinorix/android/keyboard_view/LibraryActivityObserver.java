/*
 * After each activity is created, this observer records the library name and version with
 * LibraryViewer and keeps the system soft keyboard hidden. After a configuration change it
 * restarts the shared in-app keyboard. get() hands back this same instance.
 */
package com.brinorix.android.keyboard_view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardUsecase;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("KeyboardView", "1.1.46");
        // The system input method stays hidden for this window, so text entry goes through the
        // in-app keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void afterConfigChange(Activity activity, Configuration newConfig) {
        super.afterConfigChange(activity, newConfig);
        // The open keyboard was placed using the layout as it was before the change, so the use
        // case is restarted.
        KeyboardUsecase.getInstance().reStart();
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
