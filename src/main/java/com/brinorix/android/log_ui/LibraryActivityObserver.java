/*
 * After each activity is created, this observer registers the library's group, name and version
 * with LibraryViewer. It then installs a DefaultLogUi as the LogsUi renderer and gives AppHelper a
 * "Log" menu entry whose click opens the log settings in the GuiBox it receives. get() returns the
 * observer itself, as IAutoArrow requires.
 */
package com.brinorix.android.log_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    public LibraryActivityObserver() {
        super();
    }

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);

        // 获取一些库的信息
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);

        // Each afterCreate call installs a fresh DefaultLogUi and passes another menu entry to
        // AppHelper.
        LogsUi.getInstance().setUi(new DefaultLogUi());

        AppHelper.getInstance().add(new AppHelperMenu("Log", "修改配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu menu) {
                LogsUi.getInstance().show(guiBox);
            }
        }));
    }

    @Override
    public ActivityObserver get() {
        return this;
    }

}
