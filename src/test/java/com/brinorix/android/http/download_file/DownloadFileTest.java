package com.brinorix.android.http.download_file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brinorix.android.http.BaseHttp;
import com.brinorix.android.http.HttpStart;
import com.brinorix.android.http.HttpTools;
import com.brinorix.android.http.download_file.converter.entity.DownloadStatus;
import com.brinorix.android.http.download_file.manager.DownloadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {
    private static final int CHUNK = 512 * 1024;
    private final byte[] file = new byte[2 * CHUNK + 1000];
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch held = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);
    private volatile boolean holdSecondChunk;
    private HttpStart start;
    private BaseHttp http;
    private String url;
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void start(DownloadEntity entity) {
            events.add("start");
        }

        @Override
        public void downloading(DownloadEntity entity, long speed) {
        }

        @Override
        public void complete(DownloadEntity entity) {
            events.add("complete");
        }

        @Override
        public void failed(DownloadEntity entity, String msg) {
            events.add("failed");
        }

        @Override
        public void stop(DownloadEntity entity, String msg) {
            events.add("stop");
        }
    };

    /**
     * A file server: HEAD tells the length, a ranged GET sends that part with 206.
     */
    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(file);
        start = HttpStart.start();
        http = HttpTools.getInstance().getHttpTool();
        start.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if ("HEAD".equals(request.getMethod())) {
                    asked.add("HEAD");
                    // a lower-case name, as some servers send it
                    return new MockResponse().setHeader("content-length", file.length);
                }
                String range = request.getHeader("Range");
                asked.add(range);
                String[] bounds = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = Integer.parseInt(bounds[1]);
                if (holdSecondChunk && from == CHUNK) {
                    holdSecondChunk = false;
                    held.countDown();
                    release.await(10, TimeUnit.SECONDS);
                }
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + file.length)
                        .setBody(new Buffer().write(file, from, to - from + 1));
            }
        });
        url = start.url("/files/big.bin");
    }

    @After
    public void tearDown() throws Exception {
        start.stop();
    }

    private DownloadEntity record() {
        List<DownloadEntity> records = http.getDownloadRecords(0);
        assertEquals(url, records.get(0).getUrl());
        return records.get(0);
    }

    @Test
    public void downloadsInRangedChunksRecordsItAndNotifies() throws Exception {
        http.setDownloadShowNotification(true);
        // a callback for every download, asked to go when the activity pauses
        CallbackPool.getInstance().add(new MatchAllDownloadCallbackWrapper(callback, true));
        start.program.controller().pause().resume();

        http.downloadFile(url, "big.bin", DownloadMode.OVERWRITE, callback);
        HttpStart.await(() -> events.contains("complete"));
        assertEquals(List.of("start", "complete"), events);

        assertEquals(List.of("HEAD", "bytes=0-524287", "bytes=524288-1048575", "bytes=1048576-1049575"), asked);
        DownloadEntity record = record();
        assertEquals(DownloadStatus.SUCCESS, record.getStatus());
        assertEquals(file.length, record.getDownloadLength());
        assertArrayEquals(file, Files.readAllBytes(new File(record.getPath()).toPath()));
        assertTrue(http.getDownloadingRecords().isEmpty());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("big.bin", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("下载完成", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewDownloadOfARecordedFileGoesToARenamedFile() throws Exception {
        http.downloadFile(url, "big.bin", DownloadMode.OVERWRITE, callback);
        HttpStart.await(() -> events.contains("complete"));
        events.clear();
        http.downloadFile(url, "big.bin", DownloadMode.NEW, callback);
        HttpStart.await(() -> events.contains("complete"));

        List<String> names = new ArrayList<>();
        for (DownloadEntity record : http.getDownloadRecords(0)) {
            names.add(new File(record.getPath()).getName());
            assertArrayEquals(file, Files.readAllBytes(new File(record.getPath()).toPath()));
        }
        Collections.sort(names);
        assertEquals(List.of("big(1).bin", "big.bin"), names);
    }

    @Test
    public void aStoppedDownloadResumesWhereItStopped() throws Exception {
        holdSecondChunk = true;
        http.downloadFile(url, "big.bin", DownloadMode.OVERWRITE, callback);
        HttpStart.await(() -> held.getCount() == 0);
        assertEquals(DownloadStatus.RUNNING, http.getDownloadingRecords().get(0).getStatus());

        http.stopDownload(url, "big.bin");
        release.countDown();
        HttpStart.await(() -> events.contains("stop"));
        assertEquals(DownloadStatus.STOP, record().getStatus());
        assertTrue(http.getDownloadingRecords().isEmpty());
        assertEquals(CHUNK, new File(record().getTempPath()).length());

        http.downloadFile(url, "big.bin", DownloadMode.CONTINUE, callback);
        HttpStart.await(() -> events.contains("complete"));

        assertEquals(List.of("HEAD", "bytes=0-524287", "bytes=524288-1048575",
                "HEAD", "bytes=524288-1048575", "bytes=1048576-1049575"), asked);
        assertEquals(DownloadStatus.SUCCESS, record().getStatus());
        assertArrayEquals(file, Files.readAllBytes(new File(record().getPath()).toPath()));
    }

    @Test
    public void aCompleteTempFileIsMovedAndRecordedOnContinue() throws Exception {
        holdSecondChunk = true;
        http.downloadFile(url, "big.bin", DownloadMode.OVERWRITE, callback);
        HttpStart.await(() -> held.getCount() == 0);
        http.stopDownload(url, "big.bin");
        release.countDown();
        HttpStart.await(() -> events.contains("stop"));
        // a temp file that was fully written but never renamed
        Files.write(new File(record().getTempPath()).toPath(), file);

        http.downloadFile(url, "big.bin", DownloadMode.CONTINUE, callback);
        HttpStart.await(() -> events.contains("complete"));
        assertEquals(DownloadStatus.SUCCESS, record().getStatus());
        assertArrayEquals(file, Files.readAllBytes(new File(record().getPath()).toPath()));
        assertTrue(http.getDownloadingRecords().isEmpty());
    }
}
