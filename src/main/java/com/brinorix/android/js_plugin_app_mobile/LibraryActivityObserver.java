/*
 * Registers this plugin under JsPluginAppMobile with LibraryViewer after each activity is created,
 * and starts the running-time clock on the first such creation.
 */
package com.brinorix.android.js_plugin_app_mobile;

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
		LibraryViewer.getInstance().add("JsPluginAppMobile", "1.0.93");
		Context.recordTime();
	}
}
