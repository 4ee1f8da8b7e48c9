/*
 * Plugs the HTTP tools into the activity lifecycle. When afterCreate runs, it records this
 * library's group, name and version with LibraryViewer and gives the HttpTools singleton a new
 * DefaultHttpUi. It then adds seven AppHelper menu entries under the "Http" group. Each entry's
 * listener only forwards the GuiBox it is given to one HttpTools show method, so the screens
 * themselves live behind HttpTools. get hands this same instance out through IAutoArrow.
 */
package com.brinorix.android.http_ui;

import android.app.Activity;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryActivityObserver extends ActivityObserver
        implements IAutoArrow<ActivityObserver> {


    @Override
    public void afterCreate(Activity a) {
        // The inherited afterCreate work runs before any of this library's registration.
        super.afterCreate(a);

        // The values are BuildConfig constants, so the version listed is the one this module was
        // built with.
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        // A fresh DefaultHttpUi is built on every afterCreate call and handed to the singleton.
        HttpTools.getInstance().setUi(new DefaultHttpUi());


        //定义导航目录
        AppHelper.getInstance().add(new AppHelperMenu("Http", "代理配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                // AppHelper supplies the GuiBox when the entry is clicked; none of the listeners
                // here uses the item argument.
                HttpTools.getInstance().showProxySetting(guiBox);
            }
        }));

        // Nothing checks whether these entries already exist, so every afterCreate call adds all
        // seven again.
        AppHelper.getInstance().add(new AppHelperMenu("Http", "网络测试", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showHttpTest(guiBox);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Http", "请求记录", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showLog(guiBox);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Http", "超时配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showTimeoutSetting(guiBox);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Http", "其它配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showOtherSetting(guiBox);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Http", "下载记录", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showDownload(guiBox);
            }
        }));

        AppHelper.getInstance().add(new AppHelperMenu("Http", "下载列表", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                HttpTools.getInstance().showDownloadingTask(guiBox);
            }
        }));
    }

    @Override
    public void beforeDestroy(Activity a) {
        // This only defers to the superclass; the menu entries and DefaultHttpUi installed in
        // afterCreate are not removed here.
        super.beforeDestroy(a);
    }


    @Override
    public ActivityObserver get() {
        // Returns this observer itself as the ActivityObserver that IAutoArrow asks for.
        return this;
    }
}
