package com.umeng.message.api;

/**
 * Stand-in for the UMeng push SDK's alias callback (see PushAgent).
 */
public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
