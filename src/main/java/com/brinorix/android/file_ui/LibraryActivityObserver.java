/*
 * Activity lifecycle hook that sets up the file UI library once an activity has been created.
 * afterCreate registers the library's group, name and version with LibraryViewer, initialises
 * FilesUi with the activity as context and installs DefaultFileUi as the manager UI factory. It
 * then adds two File helper menus and registers an opener for the APK MIME type. Last, it notifies
 * LifeCycleManager under the name FilesUi returns, and get returns the observer itself for
 * IAutoArrow.
 */
package com.brinorix.android.file_ui;

import android.app.Activity;
import android.content.Context;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file.util.ApkInstaller;
import com.brinorix.android.file_ui.open_file.FileOpener;
import com.brinorix.android.file_ui.open_file.OpenFileResult;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleManager;

public class LibraryActivityObserver extends ActivityObserver
        implements IAutoArrow<ActivityObserver> {

    @Override
    public void afterCreate(Activity activity) {
        super.afterCreate(activity);
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME,
                BuildConfig.LIB_VERSION_NAME);
        // 初始化
        FilesUi.getInstance().init(activity);
        // 设置 UI
        FilesUi.getInstance().setUi(new DefaultFileUi());
        // 注册帮助菜单
        AppHelper.getInstance().add(
                new AppHelperMenu("File", "打开应用目录", new OnMenuClickListener() {
                    // Opens the manager on the app's root directory from Files, with the clicked
                    // menu's GuiBox as the invoking box.
                    @Override
                    public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                        // 取 App 根目录
                        FileWrapper root = Files.getInstance().getRootDir();
                        // 启动文件管理器
                        FilesUi.getInstance().showFileManager(root, box);
                    }
                }));
        // This second menu passes no directory, so the new FileManager receives a null dir.
        AppHelper.getInstance()
                .add(new AppHelperMenu("File", "打开根目录", new OnMenuClickListener() {
                    @Override
                    public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                        FilesUi.getInstance().showFileManager(box);
                    }
                }));
        FilesUi.getInstance().registerOpener("application/vnd.android.package-archive", new FileOpener() {
            @Override
            public OpenFileResult open(Context context, FileWrapper file, Box invokingBox) {
                String path = file.getPath();
                // A null or empty path fails with the same message as a failed install, and
                // ApkInstaller is not called.
                if (path == null || path.length() <= 0) {
                    return new OpenFileResult(false, "无法安装应用");
                }
                if (ApkInstaller.install(path)) {
                    return new OpenFileResult(true, "打开成功");
                } else {
                    return new OpenFileResult(false, "无法安装应用");
                }
            }
        });
        // Runs last, after the UI factory, menus and opener are in place.
        LifeCycleManager.getInstance().notify(FilesUi.getInstance().getLibraryName());
    }

    @Override
    public void beforeDestroy(Activity activity) {
        super.beforeDestroy(activity);
    }

    @Override
    public ActivityObserver get() {
        return this;
    }
}
