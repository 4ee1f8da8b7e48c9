package com.brinorix.android.umeng_push;

/**
 * Receives converted push messages, both on arrival and when one is opened.
 */
public interface UMengPushListener {
    void onMessageReceived(UMengPushMessage message);

    void onMessageOpened(UMengPushMessage message);
}
