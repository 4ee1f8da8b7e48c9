/*
 * On every activity creation, initializes the WebViewManager and WebViewFactoryCenter singletons
 * with that activity, then records the WebView library version with LibraryViewer; get returns the
 * observer itself.
 */
package com.brinorix.android.web_view;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        WebViewManager.getInstance().init(activity);
        WebViewFactoryCenter.getInstance().init(activity);
        LibraryViewer.getInstance().add("WebView", "1.0.151");
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
