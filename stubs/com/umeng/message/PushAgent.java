package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the UMeng push SDK's PushAgent. The served push SDK (6.0.1) lacks the members
 * umeng_push calls and needs UMeng's common SDK, which does not load under Robolectric; there is
 * no UMeng push server here. This agent keeps for this device what the server would hold (the
 * device token, aliases by type, tags) and answers each call later on the main thread, as the
 * SDK answers from the network. The handlers it keeps are the ones a push channel hands messages
 * and clicks to.
 */
public class PushAgent {
    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager(handler);
    private final Map<String, String> aliases = new HashMap<>();
    private String resourcePackageName;
    private String registrationId = "";
    private boolean started;
    private int badgeNum;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        started = true;
    }

    /**
     * The package whose resources notifications use.
     */
    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /**
     * Gives this device a token once, and answers every register with it.
     */
    public void register(UPushRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        handler.post(() -> callback.onSuccess(registrationId));
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * One alias per type: a new one replaces the old.
     */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        handler.post(() -> callback.onMessage(true, ""));
    }

    /**
     * Fails when the device does not hold that alias of that type.
     */
    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean held = alias.equals(aliases.get(type));
        if (held) {
            aliases.remove(type);
        }
        handler.post(() -> callback.onMessage(held, held ? "" : "alias not found"));
    }
}
