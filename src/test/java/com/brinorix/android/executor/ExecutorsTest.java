package com.brinorix.android.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinorix.android.executor.singleton.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    private final Executors executors = Executors.getInstance();

    @Test
    public void tryUiRunsInlineOnTheMainThreadAndUiPosts() {
        List<String> runs = new ArrayList<>();
        executors.ui(() -> runs.add("posted"));
        executors.tryUi(() -> runs.add("inline"));
        assertEquals(List.of("inline"), runs);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("inline", "posted"), runs);
    }

    @Test
    public void aTaggedMessageRemovedBeforeItFiresDoesNotRun() {
        List<String> runs = new ArrayList<>();
        // Tags built at run time, as callers do, are matched by their text.
        executors.sendMessage("timeout_" + 1, 3000L, () -> runs.add("removed"));
        executors.sendMessage("kept", 3000L, () -> runs.add("kept"));
        assertTrue(executors.hasMessages(new String("timeout_1")));

        executors.removeMessage(new String("timeout_1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(runs.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals(List.of("kept"), runs);
        assertFalse(executors.hasMessages("timeout_1"));
    }

    @Test
    public void whatABackgroundTaskThrowsGoesToTheHandler() throws InterruptedException {
        RuntimeException failure = new RuntimeException("boom");
        Throwable[] caught = new Throwable[1];
        CountDownLatch latch = new CountDownLatch(1);
        executors.setThrowableHandler(throwable -> {
            caught[0] = throwable;
            latch.countDown();
        });
        try {
            executors.delay(() -> {
                throw failure;
            }, 1);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertSame(failure, caught[0]);
        } finally {
            executors.setThrowableHandler(null);
        }
    }
}
