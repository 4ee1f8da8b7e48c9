/*
 * Starts push setup once the "Privacy" lifecycle stage is reached after an activity is created,
 * and tears it down when the count of live activities falls to zero. Each creation also registers
 * this library's name and version with the library viewer.
 */
package com.brinorix.android.umeng_push;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleManager;

public class LibraryActivityObserver extends ActivityObserver
        implements IAutoArrow<ActivityObserver> {
    private int activityCount;

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        activityCount++;
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        // Repeated creates are harmless here, because init ignores further calls until destroy
        // resets its flag.
        LifeCycleManager.getInstance().wait("Privacy").then(() ->
                UMengPush.getInstance().init(activity));
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        // Clamped so that extra destroys cannot leave a negative count; e.g. two creates then
        // three destroys end at 0, and the third only repeats a destroy that does nothing.
        if (--activityCount <= 0) {
            activityCount = 0;
            UMengPush.getInstance().destroy(activity);
        }
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
