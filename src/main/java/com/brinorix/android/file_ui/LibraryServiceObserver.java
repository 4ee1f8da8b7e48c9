/*
 * Service counterpart of the activity observer. When a service is created, it registers the
 * library with LibraryViewer, initialises FilesUi with the service as context and sets
 * DefaultFileUi. It then adds the two File helper menus and an APK opener, and finally notifies
 * LifeCycleManager. FilesUi, AppHelper and OpenFileManager are all reached through getInstance, so
 * this setup and the activity one write to the same shared objects.
 */
package com.brinorix.android.file_ui;

import android.app.Service;
import android.content.Context;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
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

public class LibraryServiceObserver extends ServiceObserver
        implements IAutoArrow<ServiceObserver> {

    @Override
    public void afterCreate(Service service) {
        super.afterCreate(service);
        LibraryViewer.getInstance().add(BuildConfig.LIB_GROUP_NAME, BuildConfig.LIB_NAME,
                BuildConfig.LIB_VERSION_NAME);
        // 初始化
        FilesUi.getInstance().init(service);
        // 设置 UI
        FilesUi.getInstance().setUi(new DefaultFileUi());
        // 注册帮助菜单
        AppHelper.getInstance().add(
                new AppHelperMenu("File", "打开应用目录", new OnMenuClickListener() {
                    // Opens the file manager at the app root directory from Files, using the
                    // clicked menu's GuiBox.
                    @Override
                    public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                        // 取 App 根目录
                        FileWrapper root = Files.getInstance().getRootDir();
                        // 启动文件管理器
                        FilesUi.getInstance().showFileManager(root, box);
                    }
                }));
        AppHelper.getInstance()
                .add(new AppHelperMenu("File", "打开根目录", new OnMenuClickListener() {
                    // Passes only the box, so the new FileManager gets a null directory.
                    @Override
                    public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                        FilesUi.getInstance().showFileManager(box);
                    }
                }));
        FilesUi.getInstance().registerOpener("application/vnd.android.package-archive", new FileOpener() {
            @Override
            public OpenFileResult open(Context context, FileWrapper file, Box invokingBox) {
                // The success or failure of ApkInstaller.install maps directly to the
                // OpenFileResult flag and its message.
                if (ApkInstaller.install(file.getPath())) {
                    return new OpenFileResult(true, "打开成功");
                } else {
                    return new OpenFileResult(false, "无法安装应用");
                }
            }
        });
        // Notifies under the name returned by getLibraryName, after the setup above.
        LifeCycleManager.getInstance().notify(FilesUi.getInstance().getLibraryName());
    }

    @Override
    public void beforeDestroy(Service service) {
        super.beforeDestroy(service);
    }

    @Override
    public ServiceObserver get() {
        // Returns itself so IAutoArrow can supply this observer.
        return this;
    }
}
