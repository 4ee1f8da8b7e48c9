package com.umeng.message.api;

/**
 * Stand-in for the UMeng push SDK's tag callback (see PushAgent).
 */
public interface UPushTagCallback<T> {
    void onMessage(boolean isSuccess, T result);
}
