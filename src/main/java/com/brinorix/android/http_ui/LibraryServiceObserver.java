/*
 * Does the same HTTP tool registration as the activity observer, but hooked to service creation.
 * afterCreate records the library's group, name and version with LibraryViewer and sets a new
 * DefaultHttpUi on HttpTools. It then adds seven "Http" menu entries to AppHelper, each forwarding
 * its GuiBox to one HttpTools show method. When an app runs both observers, each one adds its own
 * entries.
 */
package com.brinorix.android.http_ui;

import android.app.Service;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.library_viewer.LibraryViewer;

public class LibraryServiceObserver extends ServiceObserver
    implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        // The superclass's afterCreate runs first, before this library registers anything.
        super.afterCreate(service);

        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        // Every call creates another DefaultHttpUi, so the HttpTools UI object is replaced each
        // time a service is created here.
        HttpTools.getInstance().setUi(new DefaultHttpUi());

        //定义导航目录
        AppHelper.getInstance().add(new AppHelperMenu("Http", "代理配置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox guiBox, AppHelperMenu item) {
                // The click handler ignores the item argument and passes only the GuiBox on to
                // HttpTools.
                HttpTools.getInstance().showProxySetting(guiBox);
            }
        }));

        // No existence check is made before add, so repeated afterCreate calls add these menu
        // entries again.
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
    public void beforeDestroy(Service service) {
        // Nothing registered in afterCreate is undone here; only the inherited beforeDestroy runs.
        super.beforeDestroy(service);

    }

    @Override
    public ServiceObserver get() {
        // IAutoArrow receives this very instance, typed as ServiceObserver.
        return this;
    }
}
