package com.brinorix.android.http.web_socket;

/**
 * Events of a WebSocket opened by Http.openWebSocket, on the socket's own thread.
 */
public interface WebSocketCallback {
    void onOpen();

    void onMessage(String text);

    void onClosed(int code, String reason);

    /**
     * The connection failed or broke; with reconnect on, a new attempt follows.
     */
    void onFailure(String error);
}
