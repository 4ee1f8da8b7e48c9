/*
 * Registers this plugin under JsPluginAppMobile with LibraryViewer after each service is created,
 * and starts the running-time clock if no activity or service started it earlier.
 */
package com.brinorix.android.js_plugin_app_mobile;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
	@Override
	public ServiceObserver get() {
		return this;
	}

	@Override
	public void afterCreate(Service service) {
		super.afterCreate(service);
		LibraryViewer.getInstance().add("JsPluginAppMobile", "1.0.93");
		Context.recordTime();
	}
}
