/*
 * Activity observer that, after an activity is created, registers this UI library with
 * LibraryViewer using the BuildConfig values and installs a new DefaultWidgetUi on the Widget
 * singleton. It then adds two AppHelper menu entries in the Widget group. The 查看图标库 entry opens
 * the icon font view in the menu's window, and the 查看组件库 entry opens the widget view there.
 */
package com.brinorix.android.ui.widget_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.ui.widget.Widget;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);

        Widget.getInstance().setUi(new DefaultWidgetUi());

        AppHelper.getInstance().add(new AppHelperMenu("Widget", "查看图标库", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox window, AppHelperMenu menu) {
                Widget.getInstance().showIconFont(window);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Widget", "查看组件库", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox window, AppHelperMenu menu) {
                Widget.getInstance().showWidget(window);
            }
        }));
    }

    /**
     * Returns the observer itself as the IAutoArrow value.
     */
    @Override
    public ActivityObserver get() {
        return this;
    }
}
