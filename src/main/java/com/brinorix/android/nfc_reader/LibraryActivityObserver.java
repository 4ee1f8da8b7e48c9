/*
 * Ties NfcReader to the Activity lifecycle: creation binds it to the Activity, resume and pause
 * start and stop reading, and destruction unbinds it. afterCreate also registers this library's
 * name and version with LibraryViewer.
 */
package com.brinorix.android.nfc_reader;

import android.app.Activity;
import android.os.Build;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("NfcReader", "1.0.29");

        if (needNfc()) {
            // init() does nothing if this Activity is already bound, and it tears down any other
            // bound Activity first.
            NfcReader.getInstance().init(activity);
        }
    }

    @Override
    public void afterResume(Activity activity) {
        super.afterResume(activity);

        if (needNfc()) {
            NfcReader.getInstance().start();
        }
    }

    @Override
    public void beforePause(Activity activity) {
        super.beforePause(activity);

        if (needNfc()) {
            NfcReader.getInstance().stop();
        }
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);

        if (needNfc()) {
            NfcReader.getInstance().destroy(activity);
        }
    }

    @Override
    public ActivityObserver get() {
        return this;
    }

    /**
     * All NFC handling is skipped when either the build brand or the manufacturer equals the
     * listed value.
     */
    private boolean needNfc() {
        return !"LANDI".equals(Build.BRAND) && !"LANDI".equals(Build.MANUFACTURER);
    }
}
