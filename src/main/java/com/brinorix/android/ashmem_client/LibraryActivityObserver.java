/*
 * Ties the AshmemClients singleton to activity lifetime: each created activity registers the
 * client library in LibraryViewer and initializes the singleton, and each destroyed activity
 * destroys it.
 */
package com.brinorix.android.ashmem_client;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public ActivityObserver get() {
        return this;
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("AshmemClient", "1.0.48");
        // Initialization follows the superclass hook and the registration; what init does with the
        // activity is decided by InitializableObject.
        AshmemClients.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        // Destroy runs after the superclass hook and is passed the same activity that init
        // received.
        AshmemClients.getInstance().destroy(activity);
    }
}
