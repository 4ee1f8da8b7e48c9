package com.brinorix.android.media.hikvision_player;

import static com.brinorix.android.media.PlayerTestSupport.surface;
import static com.brinorix.android.media.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.media.MediaPlayers;
import com.brinorix.android.media.PlayerTestSupport;
import com.brinorix.android.media.exoplayer.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/**
 * The camera maker's player chosen in MediaPlayers, playing through its stand-in: a camera is a
 * local socket that takes the stream's connection.
 */
@RunWith(RobolectricTestRunner.class)
public class HikvisionPlayerTest {
    private static final Rect RECT = new Rect(0, 0, 640, 360);

    private static ProgramStart startWithHikvisionPlayer() throws Exception {
        ProgramStart program = ProgramStart.start();
        boolean[] ready = {false};
        LifeCycleManager.getInstance().wait(MediaPlayers.getInstance().getLibraryName()).then(() -> ready[0] = true);
        waitFor(() -> ready[0]);
        MediaPlayers.getInstance().setMediaPlayer(HikvisionPlayer.getInstance());
        return program;
    }

    @Test
    public void playsStopsAndReportsAFailureWhenSetInMediaPlayers() throws Exception {
        ProgramStart program = startWithHikvisionPlayer();
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            camera.setSoTimeout(5000);
            PlayerTestSupport.Events events = new PlayerTestSupport.Events();
            MediaPlayers.getInstance().start("door", "rtsp://127.0.0.1:" + camera.getLocalPort() + "/Streaming/Channels/101", surface(), RECT, events);
            waitFor(() -> events.has("ready"));
            try (Socket stream = camera.accept()) {
                stream.setSoTimeout(5000);
                MediaPlayers.getInstance().stop("door");
                assertEquals(-1, stream.getInputStream().read());
            }

            int closedPort;
            try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                closedPort = gone.getLocalPort();
            }
            PlayerTestSupport.Events failing = new PlayerTestSupport.Events();
            MediaPlayers.getInstance().start("gate", "rtsp://127.0.0.1:" + closedPort + "/Streaming/Channels/201", surface(), RECT, failing);
            waitFor(() -> failing.has("failed"));
            assertEquals("failed 24373862", failing.list.get(0));
            assertEquals("连接socket失败", MediaPlayers.getInstance().getMessageByErrorCode(24373862));
            assertEquals(Collections.singletonList("ready"), events.list);
        } finally {
            MediaPlayers.getInstance().setMediaPlayer(ExoPlayer.getInstance());
            program.stop();
        }
    }

    @Test
    public void aSecondQuickStartOfTheSameIdClosesTheFirstStream() throws Exception {
        ProgramStart program = startWithHikvisionPlayer();
        try (ServerSocket cameraA = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket cameraB = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cameraA.setSoTimeout(5000);
            cameraB.setSoTimeout(5000);
            PlayerTestSupport.Events first = new PlayerTestSupport.Events();
            PlayerTestSupport.Events second = new PlayerTestSupport.Events();
            MediaPlayers.getInstance().start("door", "rtsp://127.0.0.1:" + cameraA.getLocalPort() + "/Streaming/Channels/101", surface(), RECT, first);
            MediaPlayers.getInstance().start("door", "rtsp://127.0.0.1:" + cameraB.getLocalPort() + "/Streaming/Channels/101", surface(), RECT, second);
            // only the first start's player is made before its stream connects
            ShadowLooper.runMainLooperOneTask();
            try (Socket a = cameraA.accept()) {
                waitFor(() -> second.has("ready"));
                cameraB.accept().close();
                MediaPlayers.getInstance().stop("door");
                a.setSoTimeout(5000);
                assertEquals(-1, a.getInputStream().read());
            }
        } finally {
            MediaPlayers.getInstance().setMediaPlayer(ExoPlayer.getInstance());
            program.stop();
        }
    }
}
