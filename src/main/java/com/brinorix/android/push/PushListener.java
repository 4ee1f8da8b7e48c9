package com.brinorix.android.push;

/**
 * Receives the messages that arrive and the notifications that are opened.
 */
public interface PushListener {
    void onMessageReceived(PushMessage message);

    void onMessageOpened(PushMessage message);
}
