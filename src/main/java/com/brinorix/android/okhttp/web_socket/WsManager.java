package com.brinorix.android.okhttp.web_socket;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.http.web_socket.WebSocketCallback;
import com.brinorix.android.http.web_socket.WebSocketManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket over OkHttp, connecting as soon as it is built. With reconnect on, a connection that
 * fails or that the server closes is opened again after RECONNECT_DELAY, until close() is called.
 */
public class WsManager implements WebSocketManager {
    private static final long RECONNECT_DELAY = 1000L;

    private final OkHttpClient client;
    private final String wsUrl;
    private final WebSocketCallback callback;
    private final boolean needReconnect;
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private volatile boolean closed;

    private WsManager(Builder builder) {
        this.client = builder.client;
        this.wsUrl = builder.wsUrl;
        this.callback = builder.callback;
        this.needReconnect = builder.needReconnect;
    }

    private void connect() {
        client.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                webSocket = ws;
                if (closed) {
                    ws.close(1000, null);
                    return;
                }
                connected = true;
                if (callback != null) callback.onOpen();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (callback != null) callback.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                connected = false;
                if (callback != null) callback.onClosed(code, reason);
                reconnect();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                connected = false;
                if (callback != null) callback.onFailure(String.valueOf(t));
                reconnect();
            }
        });
    }

    private void reconnect() {
        if (needReconnect && !closed) {
            Executors.getInstance().delay(() -> {
                if (!closed) {
                    connect();
                }
            }, RECONNECT_DELAY);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean send(String text) {
        WebSocket ws = webSocket;
        return connected && ws != null && ws.send(text);
    }

    @Override
    public void close() {
        closed = true;
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.close(1000, null);
        }
    }

    public static class Builder {
        private OkHttpClient client;
        private String wsUrl;
        private WebSocketCallback callback;
        private boolean needReconnect;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder callback(WebSocketCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            WsManager manager = new WsManager(this);
            manager.connect();
            return manager;
        }
    }
}
