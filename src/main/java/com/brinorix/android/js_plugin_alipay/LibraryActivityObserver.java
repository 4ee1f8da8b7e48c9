/*
 * Registers this plugin's name and version with LibraryViewer after each activity is created.
 * Auto-injection obtains the instance through get.
 */
package com.brinorix.android.js_plugin_alipay;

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
		LibraryViewer.getInstance().add("JsPluginAlipay", "1.0.5");
	}
}
