/*
 * Ties the library viewer UI to each activity's lifecycle. After an activity is created, it
 * initialises the shared LibraryViewer, records this module's name and version in it, and adds an
 * AppHelper menu item whose click opens the library list. It then initialises LibraryViewerUi.
 * After the activity is destroyed, it releases both singletons for that activity in the same
 * order.
 */
package com.brinorix.android.library_viewer_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        // init comes before add, so the entry is recorded on a viewer already set up for this
        // activity.
        LibraryViewer.getInstance().init(activity);
        LibraryViewer.getInstance().add("LibraryViewerUi", "1.0.34");

        AppHelper.getInstance().add(
            new AppHelperMenu("LibraryViewer", "查看依赖", new OnMenuClickListener() {
                @Override
                public void onMenuClick(GuiBox guiBox, AppHelperMenu menu) {
                    // The GuiBox handed in by AppHelper is where the library list is shown.
                    LibraryViewerUi.getInstance().showLibraries(guiBox);
                }
            })
        );

        LibraryViewerUi.getInstance().init(activity);
    }

    @Override
    public void afterDestroy(Activity activity) {
        super.afterDestroy(activity);

        LibraryViewer.getInstance().destroy(activity);
        LibraryViewerUi.getInstance().destroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
