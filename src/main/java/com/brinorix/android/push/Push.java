package com.brinorix.android.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.brinorix.android.activity.singleton.Activities;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 极光推送的入口：别名与标签（结果由 PushMessageReceiver 按序号交回回调），
 * 收到与打开的消息交给监听者，通知设置与角标
 */
public class Push {
    private static final String TAG = "Push";
    private static final Push instance = new Push();

    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * 每次别名或标签操作一个序号，结果按序号找回它的回调
     */
    private final Map<Integer, PushCallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private Context context;
    private PushMessage openMessage;

    private Push() {
    }

    public static Push getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "registrationId: " + getId());
    }

    /**
     * 从通知（厂商通道）打开的界面，其 intent 带着消息
     */
    public void checkIntent(Intent intent) {
        PushMessage message = PushMessage.getPushMessage(intent);
        if (message != null) {
            onMessageOpened(message);
        }
    }

    public void addListener(PushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushListener listener) {
        listeners.remove(listener);
    }

    public String getId() {
        return context != null ? JPushInterface.getRegistrationID(context) : "";
    }

    public void setAlias(String alias, PushCallback callback) {
        operate(callback, seq -> JPushInterface.setAlias(context, seq, alias));
    }

    public void deleteAlias(PushCallback callback) {
        operate(callback, seq -> JPushInterface.deleteAlias(context, seq));
    }

    public void addTag(String tag, PushCallback callback) {
        addTags(Collections.singletonList(tag), callback);
    }

    public void addTags(List<String> tags, PushCallback callback) {
        operate(callback, seq -> JPushInterface.addTags(context, seq, new LinkedHashSet<>(tags)));
    }

    public void deleteTag(String tag, PushCallback callback) {
        deleteTags(Collections.singletonList(tag), callback);
    }

    public void deleteTags(List<String> tags, PushCallback callback) {
        operate(callback, seq -> JPushInterface.deleteTags(context, seq, new LinkedHashSet<>(tags)));
    }

    public void setTags(List<String> tags, PushCallback callback) {
        operate(callback, seq -> JPushInterface.setTags(context, seq, new LinkedHashSet<>(tags)));
    }

    public void clearTags(PushCallback callback) {
        operate(callback, seq -> JPushInterface.cleanTags(context, seq));
    }

    /**
     * 回调先按序号存下再发起操作；发起时出错（如未初始化）直接回调失败
     */
    private void operate(PushCallback callback, Operation operation) {
        int seq = sequence.incrementAndGet();
        if (callback != null) {
            callbacks.put(seq, callback);
        }
        try {
            if (context == null) {
                throw new IllegalStateException("推送未初始化");
            }
            operation.run(seq);
        } catch (Exception e) {
            onOperatorResult(seq, -1, e.getMessage());
        }
    }

    void onOperatorResult(int seq, int errorCode) {
        onOperatorResult(seq, errorCode, errorCode == 0 ? "" : "错误码：" + errorCode);
    }

    private void onOperatorResult(int seq, int errorCode, String message) {
        PushCallback callback = callbacks.remove(seq);
        if (callback != null) {
            callback.onResult(errorCode == 0, message);
        }
    }

    void onMessageReceived(PushMessage message) {
        Log.i(TAG, "收到通知：" + message);
        for (PushListener listener : listeners) {
            listener.onMessageReceived(message);
        }
    }

    /**
     * 最近打开的消息保留下来，没有监听者时也可由 getOpenMessage 取得
     */
    void onMessageOpened(PushMessage message) {
        Log.i(TAG, "打开通知：" + message);
        openMessage = message;
        for (PushListener listener : listeners) {
            listener.onMessageOpened(message);
        }
    }

    public PushMessage getOpenMessage() {
        return openMessage;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置，返回后回调当时的开启状态
     */
    public void goToNotificationSettings(PushCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        Activities.getInstance().startForResult(intent, 2, (requestCode, resultCode, data) -> {
            if (callback != null) {
                callback.onResult(isNotificationEnabled(), "修改通知设置完成");
            }
        });
    }

    public void setBadgeNumber(int badgeNumber) {
        JPushInterface.setBadgeNumber(context, Math.min(99, Math.max(0, badgeNumber)));
    }

    public void clearAllNotifications() {
        JPushInterface.clearAllNotifications(context);
    }

    /**
     * id 不是数字时不清除任何通知
     */
    public void clearNotification(String id) {
        try {
            JPushInterface.clearNotificationById(context, Integer.parseInt(id));
        } catch (NumberFormatException e) {
            Log.w(TAG, "通知 id 不是数字：" + id);
        }
    }

    private interface Operation {
        void run(int seq);
    }
}
