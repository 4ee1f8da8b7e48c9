package com.brinorix.android.media;

import static com.brinorix.android.media.PlayerTestSupport.play;
import static com.brinorix.android.media.PlayerTestSupport.surface;
import static com.brinorix.android.media.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.work_manager.WorkManager;
import com.brinorix.android.work_manager.worker.Worker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

/**
 * Playback through MediaPlayers as the program sets it up: ExoPlayer registered by its observer,
 * the reload task registered with WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayersTest {
    private static final Rect RECT = new Rect(0, 0, 32, 24);
    private ProgramStart program;

    @Before
    public void setUp() {
        PlayerTestSupport.addDecoder();
        program = ProgramStart.start();
        boolean[] ready = {false};
        LifeCycleManager.getInstance().wait(WorkManager.getInstance().getLibraryName()).then(() -> ready[0] = true);
        waitFor(() -> ready[0]);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void playsALocalFileToItsEnd() throws Exception {
        PlayerTestSupport.Events events = new PlayerTestSupport.Events();
        MediaPlayers.getInstance().start("file", PlayerTestSupport.video().getAbsolutePath(), surface(), RECT, events);
        waitFor(() -> events.has("finish"));
        assertEquals(Arrays.asList("size 32x24", "ready", "finish"), events.list);
    }

    @Test
    public void playsAStreamUrlAndReportsOneThatFails() throws Exception {
        byte[] video = PlayerTestSupport.videoBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            PlayerTestSupport.Events events = new PlayerTestSupport.Events();
            MediaPlayers.getInstance().start("stream", base + "/live.mp4", surface(), RECT, events);
            waitFor(() -> events.has("finish"));
            assertTrue(events.list.toString(), events.list.contains("ready"));

            PlayerTestSupport.Events failing = new PlayerTestSupport.Events();
            MediaPlayers.getInstance().start("missing", base + "/missing.mp4", surface(), RECT, failing);
            waitFor(() -> failing.has("failed"));
            // PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
            assertEquals("failed 2004", failing.list.get(0));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void stopEndsPlaybackAndTheReloadTaskEveryQuarterHourStartsItAgain() throws Exception {
        PlayerTestSupport.Events events = new PlayerTestSupport.Events();
        MediaPlayers.getInstance().start("file", PlayerTestSupport.video().getAbsolutePath(), surface(), RECT, events);
        waitFor(() -> events.has("ready"));
        events.list.clear();
        Field workers = WorkManager.class.getDeclaredField("workerMap");
        workers.setAccessible(true);
        Worker reload = ((Map<String, Worker>) workers.get(WorkManager.getInstance()))
                .get("autoReload-" + RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Long.valueOf(15 * 60 * 1000), reload.getWorkConfig().getPeriod());
        reload.doWork();
        waitFor(() -> events.has("ready"));

        MediaPlayers.getInstance().stop("file");
        play(3000);
        assertFalse(events.list.toString(), events.has("finish"));
    }
}
