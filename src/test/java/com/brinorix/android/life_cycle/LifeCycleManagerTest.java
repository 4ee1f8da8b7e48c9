package com.brinorix.android.life_cycle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LifeCycleManagerTest {
    private final LifeCycleManager manager = LifeCycleManager.getInstance();

    @Test
    public void aWaitRunsOnceWhenItsLibraryIsNotified() {
        AtomicInteger runs = new AtomicInteger();
        manager.wait("later").then(runs::incrementAndGet);
        assertEquals(0, runs.get());

        manager.notify("later", LifeCycle.INITED);
        manager.notify("later");
        assertEquals(1, runs.get());
    }

    @Test
    public void aWaitOnAnAlreadyNotifiedLibraryRunsAtOnce() {
        AtomicInteger runs = new AtomicInteger();
        manager.notify("earlier");

        manager.wait(LifeCycleRequest.create().wait("earlier", LifeCycle.INITED).callback(runs::incrementAndGet).build());
        assertEquals(1, runs.get());
    }

    @Test
    public void aRequestWithSeveralWaitsRunsWhenAllAreMet() {
        AtomicInteger runs = new AtomicInteger();
        manager.wait(LifeCycleRequest.newBuilder().wait("first").wait("second", LifeCycle.INITED)
                .callback(runs::incrementAndGet).build());

        manager.notify("first");
        assertEquals(0, runs.get());
        manager.notify("second");
        assertEquals(1, runs.get());
    }
}
