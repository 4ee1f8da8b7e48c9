/*
 * Service observer that, after the base afterCreate runs, registers the name "MiniApp" and a
 * version string with the LibraryViewer singleton. beforeDestroy only defers to the base class,
 * and get returns the observer itself as its own IAutoArrow supplier.
 */
package com.brinorix.android.mini_app;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver>
{
    @Override
    public void afterCreate (Service service)
    {
        super.afterCreate(service);
        LibraryViewer.getInstance().add("MiniApp", "1.0.201");
    }

    @Override
    public void beforeDestroy (Service service)
    {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get ()
    {
        return this;
    }
}
