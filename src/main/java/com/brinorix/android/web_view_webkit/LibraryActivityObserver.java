/*
 * When an activity is created, registers the library with LibraryViewer under "WebViewWebkit" and
 * adds the WebkitFactory singleton to WebViewFactoryCenter so wrappers can select it; get returns
 * the observer itself for IAutoArrow.
 */
package com.brinorix.android.web_view_webkit;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.web_view.WebViewFactoryCenter;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add("WebViewWebkit", "1.0.151");
        WebViewFactoryCenter.getInstance().addFactory(WebkitFactory.getInstance());
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
