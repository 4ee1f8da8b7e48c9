/*
 * Wraps the Umeng push agent as a lazily created singleton. doInitialWork, reached through init,
 * registers the device and installs message and click handlers. These turn each UMessage into a
 * UMengPushMessage and pass it to the registered listeners. Tag and alias calls go through
 * UMengTagAliasHelper, whose results come back through one pending callback per kind. A local tag
 * set records what was requested, so setTags and clearTags can remove the old tags first. Before
 * init there is no agent, so requests are skipped, and methods using getContext need init to have
 * run with a live context.
 */
package com.brinorix.android.umeng_push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.life_cycle.LifeCycleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UMengPush extends InitializableObject {

    private final String TAG = "UMengPush";

    /**
     * Plain list in registration order; addListener keeps it free of duplicates and nulls.
     */
    private final List<UMengPushListener> listeners = new ArrayList<>();
    /**
     * Changed before each remote request is sent, so it mirrors what was requested, not what the
     * server confirmed.
     */
    private final Set<String> cacheTags = ConcurrentHashMap.newKeySet();

    /**
     * Holds the last message passed to onMessageOpened, kept even when no listener exists so that
     * it can be read later through getOpenMessage.
     */
    private UMengPushMessage openMessage;
    private PushAgent pushAgent;

    /**
     * Only one pending callback per kind: a new tag or alias call replaces an earlier one that has
     * not yet reported, so the earlier caller is not told the outcome.
     */
    private UMengPushCallback tagCallback;
    private UMengPushCallback aliasCallback;

    private static UMengPush instance;

    private UMengPush() {
    }

    /**
     * The constructor does no work, so creating the instance here does not touch the SDK until
     * init is called.
     */
    public static UMengPush getInstance() {
        if (instance == null) {
            instance = new UMengPush();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
        // The helper's result callback must be in place before any tag or alias request, because
        // the helper reports only through it.
        UMengTagAliasHelper.getInstance().init(context);
        UMengTagAliasHelper.getInstance().setCallback(new UMengTagAliasCallback() {

            @Override
            public void onTagResult(boolean success, String message) {
                // Cleared after one result, so a later result with no new call is dropped. Cleared
                // before the call, so a callback that starts the next request (setTags) keeps it.
                UMengPushCallback callback = tagCallback;
                tagCallback = null;
                if (callback != null) {
                    callback.onResult(success, message);
                }
            }

            @Override
            public void onAliasResult(boolean success, String message) {
                // Delivers once and then drops the callback, so a later result that has no new
                // request behind it goes nowhere.
                if (aliasCallback != null) {
                    aliasCallback.onResult(success, message);
                    aliasCallback = null;
                }
            }
        });

        pushAgent = PushAgent.getInstance(context);
        pushAgent.onAppStart();
        pushAgent.setResourcePackageName(BuildConfig.CUSTOM_APP_ID);
        //友盟常规初始化
        UMConfigure.init(context, BuildConfig.UMENG_APP_KEY, BuildConfig.UMENG_CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, BuildConfig.UMENG_MESSAGE_SECRET);
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken: " + deviceToken);

                // Signals LifeCycleManager under the library name on each successful registration,
                // letting work keyed to that name proceed.
                LifeCycleManager.getInstance().notify(getLibraryName());
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "register failed! code:" + s + ",desc:" + s1);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Tells listeners that the message arrived, then leaves building the notification
                // to the default handler.
                if (msg != null) {
                    onMessageReceived(msg);
                }
                return super.getNotification(context, msg);
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                if (msg != null) {
                    // Custom actions take a separate path that does not record openMessage.
                    onCustomMessageReceived(msg);
                }
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                if (msg != null) {
                    // Both launchApp and openActivity go through onMessageOpened, which records
                    // openMessage and notifies listeners.
                    onMessageOpened(msg);
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                if (msg != null) {
                    onMessageOpened(msg);
                }
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                Log.i(TAG, "dismissNotification");
            }
        };
        pushAgent.setNotificationClickHandler(clickHandler);
    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    public void setAlias(String alias, UMengPushCallback callback) {
        try {
            // The pending callback is set first. If the helper skips the request (empty alias or
            // no agent), no result comes for this call, and the callback stays pending until some
            // later alias result.
            this.aliasCallback = callback;
            UMengTagAliasHelper.getInstance().setAlias(alias);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void deleteAlias(UMengPushCallback callback) {
        try {
            // The helper deletes the alias last passed to setAlias, with no alias argument here.
            this.aliasCallback = callback;
            UMengTagAliasHelper.getInstance().deleteAlias();
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void deleteTags(List<String> tags, UMengPushCallback callback) {
        try {
            this.tagCallback = callback;
            // A null list throws inside this block, and the exception is reported to the callback
            // as a failure, with the exception's message.
            cacheTags.removeAll(new HashSet<>(tags));
            UMengTagAliasHelper.getInstance().deleteTags(tags);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void deleteTag(String tag, UMengPushCallback callback) {
        try {
            this.tagCallback = callback;
            cacheTags.remove(tag);
            UMengTagAliasHelper.getInstance().deleteTag(tag);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void addTags(List<String> tags, UMengPushCallback callback) {
        try {
            this.tagCallback = callback;
            // The local set grows even when the helper skips the request because the list is empty
            // or there is no agent.
            cacheTags.addAll(tags);
            UMengTagAliasHelper.getInstance().addTags(tags);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void addTag(String tag, UMengPushCallback callback) {
        try {
            this.tagCallback = callback;
            cacheTags.add(tag);
            UMengTagAliasHelper.getInstance().addTag(tag);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void setTags(List<String> tags, UMengPushCallback callback) {
        try {
            // E.g. local set {a,b} and setTags([c]): deleteTags([a,b]) runs with an inner
            // callback; on its result the set is cleared and addTags([c]) runs with the caller's
            // callback. The caller hears only the add result, and the delete's success is ignored.
            // If the delete request is skipped, the add waits for the next tag result.
            if (!cacheTags.isEmpty()) {
                deleteTags(new ArrayList<>(cacheTags), (success, data) -> {
                    cacheTags.clear();
                    addTags(tags, callback);
                });
            } else {
                addTags(tags, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    public void clearTags(UMengPushCallback callback) {
        try {
            // With an empty set, reports success at once with an empty message and sends no
            // request.
            if (!cacheTags.isEmpty()) {
                deleteTags(new ArrayList<>(cacheTags), (success, data) -> {
                    cacheTags.clear();
                    if (callback != null) {
                        callback.onResult(success, data);
                    }
                });
            } else if (callback != null) {
                callback.onResult(true, "");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, e.getMessage());
            }
        }
    }

    /**
     * Calls listeners' onMessageOpened for custom actions but, unlike the click paths, leaves
     * openMessage unchanged.
     */
    public void onCustomMessageReceived(UMessage msg) {
        UMengPushMessage message = UMengPushMessage.getPushMessage(msg);
        if (message != null) {
            Log.i(TAG, "接受到消息：" + message);
            for (UMengPushListener listener : listeners) {
                listener.onMessageOpened(message);
            }
        }
    }

    void onMessageOpened(UMessage msg) {
        UMengPushMessage message = UMengPushMessage.getPushMessage(msg);
        if (message != null) {
            Log.i(TAG, "打开通知：" + message);
            onMessageOpened(message);
        }
    }

    public void onMessageReceived(UMessage msg) {
        UMengPushMessage message = UMengPushMessage.getPushMessage(msg);
        if (message != null) {
            Log.i(TAG, "收到通知：" + message);
            for (UMengPushListener listener : listeners) {
                listener.onMessageReceived(message);
            }
        }
    }

    public void addListener(UMengPushListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(UMengPushListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public UMengPushMessage getOpenMessage() {
        return openMessage;
    }

    /**
     * Returns an empty string before init, when there is no agent.
     */
    public String getId() {
        if (pushAgent != null) {
            return pushAgent.getRegistrationId();
        }
        return "";
    }

    public void onMessageOpened(UMengPushMessage pushMessage) {
        // Stored even when null or when no listener is registered; only non-null messages reach
        // listeners.
        openMessage = pushMessage;

        if (listeners.isEmpty()) {
            return;
        }
        if (pushMessage != null) {
            for (UMengPushListener listener : listeners) {
                listener.onMessageOpened(pushMessage);
            }
        }
    }

    public boolean isNotificationEnabled() {
        // Uses the weakly held init context, so it needs init to have run and that context to
        // still be alive.
        return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
    }

    public void goToNotificationSettings() {
        goToNotificationSettings((aBoolean, info) -> {
            System.out.println("修改通知设置：" + aBoolean + "，" + info);
        });
    }

    public void goToNotificationSettings(UMengPushCallback callback) {
        Intent intent = new Intent();
        // Both branches use the same settings action. From API 26 the package travels in the
        // standard extra; below that it goes in the app_package and app_uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        } else {
            //这种方案适用于 API 26 以下的版本
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        }
        // Request code 1. Whatever the result code, the callback reports the notification state as
        // it is read after the settings screen returns.
        Activities.getInstance().startForResult(intent, 1, (requestCode, resultCode, data) -> {
            if (callback != null) {
                callback.onResult(getInstance().isNotificationEnabled(), "修改通知设置完成");
            }
        });
    }

    /**
     * 设置桌面图标角标数
     */
    public void setBadgeNumber(int badgeNumber) {
        try {
            // 如果小于0则返回0，如果大于99则返回99，否则返回number本身
            if (pushAgent != null) {
                // E.g. -5 becomes 0, 150 becomes 99 and 12 stays 12; before init nothing is sent.
                badgeNumber = Math.min(99, Math.max(0, badgeNumber));
                pushAgent.setBadgeNum(badgeNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same name keys the LifeCycleManager notification sent after registration.
     */
    public String getLibraryName() {
        return BuildConfig.LIB_NAME;
    }

    public PushAgent getPushAgent() {
        return pushAgent;
    }
}
