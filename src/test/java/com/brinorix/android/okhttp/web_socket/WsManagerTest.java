package com.brinorix.android.okhttp.web_socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.http.HttpStart;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.web_socket.WebSocketCallback;
import com.brinorix.android.http.web_socket.WebSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WsManagerTest {
    private HttpStart start;
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * The server echoes each message, closes the connection when told "bye" and answers a close.
     */
    private final WebSocketListener echo = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if ("bye".equals(text)) {
                webSocket.close(1000, "bye");
            } else {
                webSocket.send("echo:" + text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }
    };

    private final WebSocketCallback callback = new WebSocketCallback() {
        @Override
        public void onOpen() {
            events.add("open");
        }

        @Override
        public void onMessage(String text) {
            events.add(text);
        }

        @Override
        public void onClosed(int code, String reason) {
            events.add("closed");
        }

        @Override
        public void onFailure(String error) {
            events.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        start = HttpStart.start();
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    private long count(String event) {
        return events.stream().filter(event::equals).count();
    }

    @Test
    public void sendsReceivesAndReconnectsWhenTheServerCloses() throws Exception {
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(echo);
            }
        });
        String url = start.url("/ws").replaceFirst("^http", "ws");

        WebSocketManager socket = HttpTools.getInstance().openWebSocket(url, callback, true);
        HttpStart.await(socket::isConnected);
        assertTrue(socket.send("hi"));
        HttpStart.await(() -> events.contains("echo:hi"));

        socket.send("bye");
        HttpStart.await(() -> count("open") == 2 && socket.isConnected());
        assertEquals(1, count("closed"));
        assertTrue(socket.send("again"));
        HttpStart.await(() -> events.contains("echo:again"));

        socket.close();
        HttpStart.await(() -> count("closed") == 2);
        assertFalse(socket.send("after"));
        Thread.sleep(1500);
        assertEquals(2, count("open"));
        assertEquals(2, start.server.getRequestCount());
    }

    @Test
    public void closeDuringTheHandshakeLeavesTheSocketClosed() throws Exception {
        CountDownLatch closedByUser = new CountDownLatch(1);
        CountDownLatch serverClosing = new CountDownLatch(1);
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                closedByUser.await(5, TimeUnit.SECONDS);
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        serverClosing.countDown();
                        webSocket.close(code, reason);
                    }
                });
            }
        });
        WebSocketManager socket = HttpTools.getInstance().openWebSocket(start.url("/ws").replaceFirst("^http", "ws"), callback, false);
        socket.close();
        closedByUser.countDown();
        HttpStart.await(() -> serverClosing.getCount() == 0 || count("open") > 0);
        assertFalse(socket.isConnected());
        assertEquals(0, count("open"));
    }
}
