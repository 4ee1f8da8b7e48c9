/*
 * Ties the presentation library to an activity's lifecycle. On create it registers the library
 * with LibraryViewer, starts PresentationBoxes listening and initializes PresentationApp with the
 * activity. The second-display presentation is shown after every resume and hidden before every
 * pause. Before destroy it is hidden and PresentationApp is then torn down for that activity.
 */
package com.brinorix.android.presentation_util;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("PresentationUtil", "1.0.118");
        PresentationBoxes.listen();
        PresentationApp.getInstance().init(activity);
    }

    @Override
    public void afterResume(Activity activity) {
        super.afterResume(activity);
        PresentationApp.getInstance().showSecondDisplayPresentation();
    }

    @Override
    public void beforePause(Activity activity) {
        super.beforePause(activity);
        PresentationApp.getInstance().hideSecondDisplayPresentation();
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        PresentationApp.getInstance().hideSecondDisplayPresentation();
        PresentationApp.getInstance().destroy(activity);
    }

    /**
     * Returns this instance as the injected ActivityObserver.
     */
    @Override
    public ActivityObserver get() {
        return this;
    }
}
