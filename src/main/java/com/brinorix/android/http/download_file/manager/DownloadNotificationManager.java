/*
 * Shows Android notifications for file downloads. createProgressNotification posts one ongoing
 * progress notification per URL, stores its builder and id in two maps keyed by that URL, and
 * registers downloadCallback with the HTTP tool. Download events then flow into updateProgress,
 * which either refreshes the text and bar or, on completion or stop, cancels the notification,
 * drops both map entries and posts a dismissible message instead. Tapping a progress notification
 * sends a package-scoped broadcast that the receiver, registered in doInitialWork and removed in
 * doDestroyWork, answers by bringing an activity forward and showing the downloading tasks.
 * Nothing is posted until setShowNotification(true) has been called.
 */
package com.brinorix.android.http.download_file.manager;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.application.Applications;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.InitializableObject;
import com.brinorix.android.http.download_file.DownloadEntity;
import com.brinorix.android.http.download_file.converter.DownLoadStatusConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class DownloadNotificationManager extends InitializableObject {
    /**
     * Lazily created on the first getInstance call and then reused, so every caller shares the
     * maps and the id counter.
     */
    private static DownloadNotificationManager instance;
    /**
     * Starts false, and both create methods return without posting anything while it stays false.
     */
    private boolean showNotification;

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            instance = new DownloadNotificationManager();
        }
        return instance;
    }

    /*如果需要显示下载的通知，需要调用此方法开启通知*/
    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    @Override
    protected void doInitialWork(Context context) {
        registerReceiver();
    }

    @Override
    protected void doDestroyWork(Context context) {
        unregisterReceiver();
    }

    /**
     * Receives the broadcast built by createIntent when a progress notification is tapped.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Works from the application context rather than the receiver's context, and does
                // nothing if no application is registered.
                if (intent != null && Applications.getInstance().getApplication() != null) {
                    String action = intent.getAction();
                    Context context1 = Applications.getInstance().getApplication().getApplicationContext();
                    if (context1 != null) {
                        // Built the same way as in createIntent and registerReceiver; all three
                        // strings must stay identical or the tap never reaches this branch.
                        String ACTION = context1.getPackageName() + ".download.notification";
                        if (ACTION.equals(action)) {
                            try {
                                // If a current activity is known, its class is started again with
                                // SINGLE_TOP so an instance already on top is reused, and NEW_TASK
                                // is needed because the start comes from a non-activity context;
                                // otherwise the package's launch intent is used. After either
                                // start, the downloading-task list is shown on the UI thread.
                                if (Activities.getInstance().getActivity() != null) {
                                    Intent intent1 = new Intent();
                                    intent1.setComponent(new ComponentName(context1, Activities.getInstance().getActivity().getClass()));
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context1.startActivity(intent1);
                                } else {
                                    Intent intent1 = context1.getPackageManager().getLaunchIntentForPackage(context1.getPackageName());
                                    context1.startActivity(intent1);
                                }
                                /*展示下载任务*/
                                Executors.getInstance().ui(() ->
                                        HttpTools.getInstance().getHttpTool().showDownloadingTask(Boxes.getInstance().getBox()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ignores an empty URL and any URL that already has a progress notification, so each URL gets
     * exactly one until it finishes.
     */
    public void createProgressNotification(String url, String name) {
        try {
            if (showNotification && !TextUtils.isEmpty(url) && !notifyBuilderMap.containsKey(url)) {
                if (TextUtils.isEmpty(name)) {
                    name = "正在下载";
                }
                // Activity intent used as the content intent only when createIntent returns null.
                Intent intent = new Intent(getContext(), DownloadFileManager.class);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
                NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(Applications.getInstance().getContext(),
                        "com.brinorix.android.http.download.notification.channel");
                // Channels exist only from Android O on; the channel is built with sound, lights
                // and vibration off so frequent progress updates stay silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("com.brinorix.android.http.download.notification.channel", name, NotificationManager.IMPORTANCE_HIGH);
                    channel.setSound(null, null);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setShowBadge(true);
                    channel.setVibrationPattern(new long[]{0});
                    NotificationChannelGroup notificationGroup = new NotificationChannelGroup(getContext().getPackageName(), "下载");
                    notificationManager.createNotificationChannelGroup(notificationGroup);
                    notificationManager.createNotificationChannel(channel);
                }
                // Ongoing, not auto-cancelled, starting at 0 of 100, and alerting only once so
                // later updates to the same id do not sound again.
                notifyBuilder.setChannelId("com.brinorix.android.http.download.notification.channel").
                        setContentIntent(PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).
                        setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), getAppIcon())).setContentTitle(name).setContentText("下载中：0%").
                        setSmallIcon(getAppIcon()).setAutoCancel(false).setProgress(100, 0, false).
                        setSound(null).setOngoing(true).setOnlyAlertOnce(true).setWhen(System.currentTimeMillis()).setGroup(getContext().getPackageName());
                // The broadcast intent replaces the activity intent set above whenever it can be
                // built.
                PendingIntent pendingIntent = createIntent();
                if (pendingIntent != null) {
                    notifyBuilder.setContentIntent(pendingIntent);
                }
                // The id is recorded before the counter advances: the first download gets 1000 and
                // the next 1001.
                notifyIdMap.put(url, notifyId);
                notifyBuilderMap.put(url, notifyBuilder);
                notificationManager.notify(notifyId, notifyBuilder.build());
                // The counter is shared with createMessageNotification, so ids from both kinds
                // never collide.
                notifyId++;
                // The single shared callback is attached per URL; it finds the right notification
                // through the URL on each entity.
                HttpTools.getInstance().getHttpTool().addDownloadCallback(url, downloadCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns download events into updateProgress calls; events whose entity or URL is missing are
     * ignored.
     */
    private final DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void start(DownloadEntity downloadEntity) {
            try {
                if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                    int progress = 0;
                    String content = "下载中：" + progress + "%";
                    updateProgress(downloadEntity, content, 100, progress, true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void downloading(DownloadEntity downloadEntity, long speed) {
            try {
                if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                    // With 512 of 2048 bytes done, ratio is 0.25 and progress 25; 2 of 3 gives
                    // 66.67, which HALF_UP rounds to 67. An unknown or zero content length gives 0
                    // rather than dividing by zero.
                    long totalLength = downloadEntity.getContentLength();
                    long currentLength = downloadEntity.getDownloadLength();
                    float ratio = (downloadEntity.getContentLength() > 0 ? (float) currentLength / totalLength : 0);
                    int progress = new BigDecimal(100).multiply(new BigDecimal(ratio)).setScale(0, RoundingMode.HALF_UP).intValue();
                    String content = "下载中：" + progress + "%";
                    updateProgress(downloadEntity, content, 100, progress, true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void complete(DownloadEntity downloadEntity) {
            try {
                if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                    String content = "下载完成";
                    // Passes sendMessage so the progress notification is replaced by a completion
                    // message.
                    updateProgress(downloadEntity, content, 0, 0, true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failed(DownloadEntity downloadEntity, String errorMsg) {
            try {
                if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                    String content = DownLoadStatusConverter.getStatus(downloadEntity.getStatus());
                    // Keeps the notification ongoing with the status text and leaves the bar where
                    // it was, since loadingProgress is false.
                    updateProgress(downloadEntity, content, 100, 0, false, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stop(DownloadEntity downloadEntity, String stopCause) {
            try {
                if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                    String content = DownLoadStatusConverter.getStatus(downloadEntity.getStatus());
                    // Handled like completion: the progress notification is removed and the status
                    // is posted as a message.
                    updateProgress(downloadEntity, content, 0, 0, true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both maps always receive and lose the same URL keys together; updateProgress needs an entry
     * in each.
     */
    private final Map<String, NotificationCompat.Builder> notifyBuilderMap = new HashMap<>();
    private final Map<String, Integer> notifyIdMap = new HashMap<>();
    /**
     * Next notification id, advanced after every posted notification of either kind.
     */
    private int notifyId = 1000;

    /**
     * Posts a one-off, auto-cancelling notification; it needs both a non-empty title and message.
     */
    private void createMessageNotification(String title, String message) {
        try {
            if (showNotification && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                Intent intent = new Intent(getContext(), DownloadFileManager.class);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
                NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(Applications.getInstance().getContext(),
                        "com.brinorix.android.http.download.notification.channel");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("com.brinorix.android.http.download.notification.channel", title, NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(false);
                    channel.enableVibration(false);
                    channel.setShowBadge(true);
                    channel.setVibrationPattern(new long[]{0});
                    notificationManager.createNotificationChannel(channel);
                    NotificationChannelGroup notificationGroup = new NotificationChannelGroup(getContext().getPackageName(), "下载");
                    notificationManager.createNotificationChannelGroup(notificationGroup);
                }
                notifyBuilder.setChannelId("com.brinorix.android.http.download.notification.channel").
                        setContentIntent(PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).
                        setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(), getAppIcon())).setContentTitle(title).setContentText(message).
                        setSmallIcon(getAppIcon()).setAutoCancel(true).setWhen(System.currentTimeMillis()).setGroup(getContext().getPackageName());
                // This id is not stored, so the message stays until the user taps or dismisses it.
                notificationManager.notify(notifyId, notifyBuilder.build());
                notifyId++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private int getAppIcon() {
        int appIcon = 0;
        try {
            appIcon = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * Targets this package only and is immutable; request code 0 with UPDATE_CURRENT means every
     * progress notification shares one PendingIntent. Returns null if there is no context or
     * building fails.
     */
    private PendingIntent createIntent() {
        try {
            if (getContext() != null) {
                String ACTION = getContext().getPackageName() + ".download.notification";
                Intent intent = new Intent(ACTION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getContext().getPackageName());
                return PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so only
     * broadcasts from this app reach it.
     */
    public void registerReceiver() {
        try {
            if (getContext() != null) {
                final IntentFilter intentFilter = new IntentFilter();
                String ACTION = getContext().getPackageName() + ".download.notification";
                intentFilter.addAction(ACTION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(downloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getContext().registerReceiver(downloadReceiver, intentFilter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws; the exception is caught and
     * printed.
     */
    public void unregisterReceiver() {
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(downloadReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void updateProgress(DownloadEntity downloadEntity, String content, int maxProgress, int progress, boolean loadingProgress, boolean sendMessage) {
        try {
            if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getUrl())) {
                final NotificationCompat.Builder notifyBuilder = notifyBuilderMap.get(downloadEntity.getUrl());
                final Integer id = notifyIdMap.get(downloadEntity.getUrl());
                if (notifyBuilder != null && id != null) {
                    notifyBuilder.setContentText(content);
                    if (loadingProgress) {
                        notifyBuilder.setProgress(maxProgress, progress, false);
                    }
                    // The progress notification is cancelled and untracked before the message is
                    // posted, so a later createProgressNotification for the same URL starts fresh.
                    if (sendMessage) {
                        NotificationManagerCompat.from(getContext()).cancel(id);
                        notifyBuilderMap.remove(downloadEntity.getUrl());
                        notifyIdMap.remove(downloadEntity.getUrl());
                        createMessageNotification(downloadEntity.getName(), content);
                    } else {
                        // Re-posting under the same id updates the existing notification in place.
                        NotificationManagerCompat.from(getContext()).notify(id, notifyBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
