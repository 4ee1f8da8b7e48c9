package com.brinorix.android.media.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import com.brinorix.android.media.OnPlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerTest {
    @Test
    public void playsFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 32, 24)).setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder("test.avc", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        File file = new File(context.getCacheDir(), "tiny.mp4");
        try (InputStream in = getClass().getResourceAsStream("/media/tiny.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        List<String> events = new ArrayList<>();
        ExoPlayer.getInstance().init(context);
        ExoPlayer.getInstance().start("1", file.getAbsolutePath(), new Surface(new SurfaceTexture(0)), null, new OnPlayerCallback() {
            public void onReady() { events.add("ready"); }
            public void onFinish() { events.add("finish"); }
            public void OnError(int error, int extra) { events.add("failed " + error); }
            public void onVideoSizeChanged(int w, int h, int a, int b) { events.add("size " + w + "x" + h); }
        });
        for (int i = 0; i < 300 && !events.contains("finish") && events.stream().noneMatch(e -> e.startsWith("failed")); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        System.out.println("EVENTS " + events);
        assertEquals("ready", events.get(0));
    }
}
