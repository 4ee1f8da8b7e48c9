/*
 * Lifecycle hook that registers a ScanCodeWebViewTagListener for the scan tag each time an
 * activity is created, so scan widgets report their surfaces to this plugin.
 */
package com.brinorix.android.scan_code.jsplugin;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.mini_app.MiniAppTags;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        MiniAppTags.getInstance().addTag("scan", new ScanCodeWebViewTagListener());
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
