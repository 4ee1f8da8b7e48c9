package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng push SDK's message (see PushAgent).
 */
public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String title;
    public String text;
    public String after_open = NOTIFICATION_GO_APP;
    public String deeplink;
    public Map<String, String> extra = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return text;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
