/*
 * Performs the same registration as the activity observer but on service creation, so the company
 * plugin's name and version reach LibraryViewer when a service is created too; get returns this
 * observer.
 */
package com.brinorix.android.js_plugin_company;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        // 登记本插件的名称和版本
        LibraryViewer.getInstance().add("JsPluginCompany", JsPluginCompany.version);
    }

    @Override
    public ServiceObserver get(){
        return this;
    }
}
