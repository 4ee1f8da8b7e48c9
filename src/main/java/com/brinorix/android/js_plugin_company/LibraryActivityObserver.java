/*
 * Registers the company plugin's name and version with LibraryViewer each time an activity
 * finishes creation, after the base observer's afterCreate has run; get returns this same
 * observer.
 */
package com.brinorix.android.js_plugin_company;

import android.app.Activity;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        // 登记本插件的名称和版本
        LibraryViewer.getInstance().add("JsPluginCompany", JsPluginCompany.version);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
