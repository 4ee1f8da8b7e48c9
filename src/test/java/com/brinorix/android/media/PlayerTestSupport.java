package com.brinorix.android.media;

import static org.junit.Assert.fail;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A short video (2 s of 32x24 H.264 in MP4), Robolectric's pass-through codec standing for the
 * device's H.264 decoder, and a recorder of what a player reports.
 */
public final class PlayerTestSupport {
    private PlayerTestSupport() {
    }

    public static void addDecoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 24))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
        ShadowMediaCodec.addDecoder("test.avc.decoder", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    public static byte[] videoBytes() throws IOException {
        try (InputStream in = PlayerTestSupport.class.getResourceAsStream("/media/tiny.mp4")) {
            return in.readAllBytes();
        }
    }

    public static File video() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiny.mp4");
        try (InputStream in = PlayerTestSupport.class.getResourceAsStream("/media/tiny.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    public static Surface surface() {
        return new Surface(new SurfaceTexture(0));
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds; players work on their
     * own threads meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for this long of its clock. */
    public static void play(long ms) {
        long[] left = {ms};
        waitFor(() -> (left[0] -= 20) < 0);
    }

    public static class Events implements OnPlayerCallback {
        public final List<String> list = Collections.synchronizedList(new ArrayList<>());

        public boolean has(String event) {
            synchronized (list) {
                for (String e : list) {
                    if (e.startsWith(event)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onReady() {
            list.add("ready");
        }

        @Override
        public void onFinish() {
            list.add("finish");
        }

        @Override
        public void OnError(int error, int extra) {
            list.add("failed " + error);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
            list.add("size " + width + "x" + height);
        }
    }

    /** Robolectric's SurfaceView, its holder giving a surface to draw on, as a device's does. */
    @Implements(SurfaceView.class)
    public static class SurfaceViewWithSurface extends ShadowSurfaceView {
        private final Surface surface = surface();
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }
}
