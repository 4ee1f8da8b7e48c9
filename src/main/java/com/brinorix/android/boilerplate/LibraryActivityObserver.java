/*
 * Activity-side setup for the library. In afterCreate it registers the library name and version
 * with LibraryViewer and adds four helper menu entries under the Boilerplate group. It also queues
 * a lifecycle wait that points the Rooms database at the Files library's database directory once
 * Files reports INITED. The settings and home entries look up the current activity through the
 * Activities singleton only when clicked.
 */
package com.brinorix.android.boilerplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.AppConfig;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.room.Rooms;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {
    /**
     * Hook activity creation
     *
     * @param context Activity
     */
    @Override
    public void afterCreate(Activity context) {
        super.afterCreate(context);
        //第一步，注册库
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        //第二步，添加库辅助信息

        AppHelper.getInstance().add("Boilerplate", "打开系统设置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                startSettingActivity();
            }
        });
        AppHelper.getInstance().add("Boilerplate", "关闭助手", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                // Closing the helper shows the library list in the clicked box, hides the floating
                // view of the first and last boxes, and turns off the helper flag in AppConfig.
                AppHelper.getInstance().showLibraries(box);
                Boxes.getInstance().getFirstBox().hideFloatingView();
                Boxes.getInstance().getLastBox().hideFloatingView();
                AppConfig.getInstance().setShowAppHelper(false);
            }
        });
        AppHelper.getInstance().add("Boilerplate", "返回桌面", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                goToHomeScreen();
            }
        });
        final Context appContext = context.getApplicationContext();
        // The version text is computed at click time through VersionUtil, using the captured
        // application context.
        AppHelper.getInstance().add("Boilerplate", "查看应用版本", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                // The listener keeps only the application context, not this activity.
                box.showToast("当前应用版本：" + VersionUtil.get(appContext));
            }
        });
        //第三步，使用其他库或模块时，请使用LifeCycleManager
        LifeCycleManager.getInstance().wait(
                LifeCycleRequest.newBuilder()
                        .wait(
                                Files.getInstance().getLibraryName(),
                                LifeCycle.INITED
                        )
                        .callback(
                                new LifeCycleCallback() {
                                    // Called after the Files library reaches INITED, since the
                                    // database directory is taken from Files.
                                    @Override
                                    public void onComplete() {
                                        // Database need files dir
                                        Rooms.getInstance().setRootDir(
                                                Files.getInstance().getDatabaseRootDir().getPath()
                                        );
                                    }
                                }
                        )
                        .build()
        );
    }

    /**
     * Hook activity destroy
     *
     * @param activity Activity
     */
    @Override
    public void beforeDestroy(Activity activity) {
        // Only delegates; nothing added in afterCreate is removed here.
        super.beforeDestroy(activity);
    }

    /**
     * 系统设置页
     */
    private void startSettingActivity() {
        try {
            // Uses whatever context the Activities singleton holds at click time; when it is null,
            // nothing opens.
            Context context = Activities.getInstance().getContext();
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI selects this app's own details page.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // NEW_TASK lets the start work even when the context is not an activity;
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack
                // and the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回桌面
     */
    private void goToHomeScreen() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The home intent is resolved first and started only when some home activity answers
            // it; if there is no current activity, the resulting exception is caught and logged.
            final ResolveInfo res = Activities.getInstance().getActivity().getPackageManager().resolveActivity(intent, 0);
            if (res != null && res.activityInfo != null) {
                // fires intent launch another sticky active out of our app
                Activities.getInstance().getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Make the library observer become as an ActivityObserver
     *
     * @return LibraryActivityObserver
     */
    @Override
    public ActivityObserver get() {
        // Returns this instance as the ActivityObserver for IAutoArrow.
        return this;
    }
}
