/*
 * Service-side counterpart of the activity observer. In afterCreate it keeps the service,
 * registers a receiver for system-dialog closes, registers the library, adds the same four helper
 * menu entries and queues the Rooms root directory setup until Files reaches INITED. beforeDestroy
 * unregisters the receiver. Here, going home does not launch the home screen; it hides the main
 * and second display presentations on the UI thread, triggered by the home or recent-apps key and
 * after opening system settings.
 */
package com.brinorix.android.boilerplate;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.app_helper.OnMenuClickListener;
import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.AppConfig;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycle;
import com.brinorix.android.life_cycle.LifeCycleCallback;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.life_cycle.LifeCycleRequest;
import com.brinorix.android.presentation_util.PresentationApp;
import com.brinorix.android.room.Rooms;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

    /**
     * Extra key in ACTION_CLOSE_SYSTEM_DIALOGS broadcasts that names why the dialogs were closed.
     */
    private static final String SYSTEM_REASON = "reason"; // 系统回调参数的键值

    private static final String SYSTEM_HOME_KEY = "homekey"; // 回调参数键值中，home_key的值

    private static final String SYSTEM_HOME_RECENT_APPS = "recentapps";// 回调参数键值中，多任务的值

    /**
     * Set in afterCreate and used by receiver registration and the settings start; while it is
     * null, both do nothing.
     */
    private Service service;

    /**
     * Hook service creation
     * @param context Service
     */
    @Override
    public void afterCreate(Service context) {
        super.afterCreate(context);
        // Stored before registerClickMenu, which returns without registering when service is null.
        this.service = context;
        registerClickMenu();
        //第一步，注册库
        LibraryViewer.getInstance().add(BuildConfig.LIB_NAME, BuildConfig.LIB_VERSION_NAME);
        //第二步，添加库辅助信息
        AppHelper.getInstance().add("Boilerplate", "打开系统设置", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                startSettingActivity();
            }
        });
        // Closing the helper shows the library list in the clicked box, hides the floating view of
        // the first and last boxes, and turns off the helper flag in AppConfig.
        AppHelper.getInstance().add("Boilerplate", "关闭助手", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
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
        // The version lookup uses the service passed to afterCreate as its context.
        AppHelper.getInstance().add("Boilerplate", "查看应用版本", new OnMenuClickListener() {
            @Override
            public void onMenuClick(GuiBox box, AppHelperMenu menu) {
                box.showToast("当前应用版本：" + VersionUtil.get(context));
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
     * Hook service destroy
     * @param context Service
     */
    @Override
    public void beforeDestroy(Service context) {
        super.beforeDestroy(context);
        // Unregisters the receiver added in afterCreate; if it was never registered, the exception
        // is caught and logged.
        unregisterClickMenu();
    }


    /**
     * Only ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey or recentapps hides the presentations;
     * other reasons, a missing reason or a null intent are ignored.
     */
    private final BroadcastReceiver mDeviceKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (!TextUtils.isEmpty(reason)) {
                    if (SYSTEM_HOME_KEY.equals(reason) || SYSTEM_HOME_RECENT_APPS.equals(reason)) {
                        goToHomeScreen();

                    }
                }
            }
        }
    };

    /**
     * 点击系统按钮注册
     */
    private void registerClickMenu() {
        try {
            if (service != null) {
                // Registered on the service, so it stays active from afterCreate until
                // beforeDestroy.
                service.registerReceiver(mDeviceKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击系统按钮注销
     */
    private void unregisterClickMenu() {
        try {
            if (service != null) {
                service.unregisterReceiver(mDeviceKeyReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统设置页
     */
    private void startSettingActivity() {
        // Opens this app's details settings page from the service, which needs NEW_TASK because a
        // service is not an activity, and then hides both presentations.
        try {
            if (service != null) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + service.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                service.startActivity(intent);
                goToHomeScreen();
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
            // Presentation changes are posted to the UI thread; the receiver and menu listeners
            // call this without switching threads themselves.
            Executors.getInstance().ui(() -> {
                PresentationApp.getInstance().hideMainDisplayPresentation();
                PresentationApp.getInstance().hideSecondDisplayPresentation();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Make the library observer become as an ServiceObserver
     * @return LibraryServiceObserver
     */
    @Override
    public ServiceObserver get() {
        // Returns this instance as the ServiceObserver for IAutoArrow.
        return this;
    }
}
