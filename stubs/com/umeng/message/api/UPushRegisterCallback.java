package com.umeng.message.api;

/**
 * Stand-in for the UMeng push SDK's register callback (see PushAgent).
 */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
