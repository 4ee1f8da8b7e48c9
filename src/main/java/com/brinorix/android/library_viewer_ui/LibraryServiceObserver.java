/*
 * Ties the library viewer UI to each service's lifecycle, mirroring the activity observer step for
 * step. After a service is created, it initialises the shared LibraryViewer, records this module's
 * entry, adds an AppHelper menu item that opens the library list in the GuiBox it is given, and
 * initialises LibraryViewerUi. After the service is destroyed, it releases both singletons for
 * that service.
 */
package com.brinorix.android.library_viewer_ui;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);

        LibraryViewer.getInstance().init(service);
        LibraryViewer.getInstance().add("LibraryViewerUi", "1.0.34");

        AppHelper.getInstance().add(
            new AppHelperMenu("LibraryViewer", "查看依赖", new OnMenuClickListener() {
                @Override
                public void onMenuClick(GuiBox guiBox, AppHelperMenu menu) {
                    LibraryViewerUi.getInstance().showLibraries(guiBox);
                }
            })
        );

        LibraryViewerUi.getInstance().init(service);
    }

    @Override
    public void afterDestroy(Service service) {
        super.afterDestroy(service);

        // The viewer is released before the UI, the same order in which the two were initialised.
        LibraryViewer.getInstance().destroy(service);
        LibraryViewerUi.getInstance().destroy(service);
    }

    @Override
    public ServiceObserver get() {
        return this;
    }
}
