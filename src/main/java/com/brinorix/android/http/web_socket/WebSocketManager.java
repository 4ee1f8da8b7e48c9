package com.brinorix.android.http.web_socket;

/**
 * An open WebSocket, made by Http.openWebSocket.
 */
public interface WebSocketManager {
    boolean isConnected();

    /**
     * @return false when the socket is not open
     */
    boolean send(String text);

    /**
     * Closes the socket for good; no reconnect follows.
     */
    void close();
}
