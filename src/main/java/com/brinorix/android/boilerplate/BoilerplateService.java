package com.brinorix.android.boilerplate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.ViewGroup;

import com.brinorix.android.application.Applications;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.presentation_util.PresentationApp;
import com.brinorix.android.presentation_util.PresentationListener;
import com.brinorix.android.service.ServiceManager;
import com.brinorix.android.service.ServicePiece;

/**
 * 服务模式：在自己的进程中运行，生命周期和绑定在系统处理的前后交给各个库的 ServiceObserver；
 * 显示屏的盒子由演示窗口提供。启动命令 "startPiece" 显示启动积木块。
 */
public class BoilerplateService extends Service {
    private static final String CHANNEL_ID = "boilerplate_service";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        // 收集各个库的 ServiceObserver，并在 ServiceManager 初始化之前注册 ServicePiece
        LibraryObserverCollector collector = new LibraryObserverCollector();
        collector.gatherServiceObservers();
        collector.gatherServicePieces();

        Applications.getInstance().beforeCreate(this);
        super.onCreate();
        Applications.getInstance().afterCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 由 startForegroundService 启动，须尽快进入前台
        startForeground(NOTIFICATION_ID, createNotification());
        if (intent != null && "startPiece".equals(intent.getStringExtra("action"))) {
            showStartPiece();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 与 BoilerplateServicePiece 收到 "showServicePiece" 时相同；主屏的盒子还没有时，等它创建后再显示
     */
    private void showStartPiece() {
        if (Boxes.getInstance().getSize() > 0) {
            callStartPiece();
            return;
        }
        PresentationApp.getInstance().addMainDisplayPresentationListener(new PresentationListener() {
            @Override
            public void onPresentationCreated(ViewGroup rootView) {
                // 监听器不能在回调中移除自己，移到回调之后
                PresentationListener listener = this;
                Executors.getInstance().ui(() -> {
                    PresentationApp.getInstance().removeMainDisplayPresentationListener(listener);
                    callStartPiece();
                });
            }

            @Override
            public void onPresentationCreateFailed() {
            }

            @Override
            public void onPresentationShown(ViewGroup rootView) {
            }

            @Override
            public void onPresentationHidden(ViewGroup rootView) {
            }
        });
    }

    private void callStartPiece() {
        for (ServicePiece piece : ServiceManager.getInstance().getPieces()) {
            if (piece instanceof BoilerplateServicePiece) {
                piece.onCalled(getPackageName(), null, "showServicePiece", null, null);
            }
        }
    }

    private Notification createNotification() {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(label)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return Applications.getInstance().onBind(this, intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Applications.getInstance().onRebind(this, intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return Applications.getInstance().onUnbind(this, intent);
    }

    @Override
    public void onDestroy() {
        Applications.getInstance().beforeDestroy(this);
        super.onDestroy();
        Applications.getInstance().afterDestroy(this);
    }
}
