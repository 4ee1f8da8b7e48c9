/*
 * Activity lifecycle hook that registers the library with LibraryViewer and ties the manager's
 * init and destroy to activity creation and destruction. The manager keeps only the first context
 * until a destroy, so the first created activity supplies it. Destroying any activity resets it.
 */
package com.brinorix.android.ble_bluetooth;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("BleBluetooth", "1.0.57");
        BleBluetoothManager.getInstance().init(activity);
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
        BleBluetoothManager.getInstance().destroy(activity);
    }


    @Override
    public ActivityObserver get() {
        return this;
    }
}
