package com.brinorix.android.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.room.AppStart;
import com.brinorix.android.work_manager.config.WorkConfig;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;
import com.brinorix.android.work_manager.database.WorkConfigEntity;
import com.brinorix.android.work_manager.worker.Worker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The scheduler on its real 1 s heartbeat, as the observers start it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagerTest {

    static class CountingWorker extends Worker {
        final AtomicInteger runs = new AtomicInteger();
        volatile boolean stopped;

        @Override
        public void start() {
            stopped = false;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void doWork() {
            runs.incrementAndGet();
        }
    }

    /** A fresh process: new singletons over the same database files. */
    private static WorkManager startProgram() throws Exception {
        AppStart.restart();
        Field field = WorkManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        new LibraryActivityObserver().afterCreate(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get());
        AppStart.start(WorkManager.getInstance().getLibraryName());
        return WorkManager.getInstance();
    }

    /** "HH:mm-HH:mm" around now (ranges hold whole minutes, so the last minute of a day is waited out). */
    private static String rangeAroundNow() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) == 59) {
            Thread.sleep(1000);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Calendar now = Calendar.getInstance();
        return format.format(now.getTime()) + "-23:59";
    }

    private static String rangeNotNow() {
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        return String.format(Locale.CHINA, "%02d:00-%02d:30", hour, hour);
    }

    private static WorkConfig.Builder config(String name) {
        return WorkConfig.create().taskName(name).appId("app");
    }

    @Test
    public void workersRunOncePerPeriodAfterTheirDelayAndOnlyInTheirTimeRanges() throws Exception {
        WorkManager manager = startProgram();
        CountingWorker every = new CountingWorker();
        CountingWorker notAllowedNow = new CountingWorker();
        CountingWorker prohibitedNow = new CountingWorker();
        CountingWorker allowedNow = new CountingWorker();
        manager.add(every, config("every").delay(1500).period(1000).build());
        manager.add(notAllowedNow, config("notAllowed").period(1000).allowTimeRange(rangeNotNow()).build());
        manager.add(prohibitedNow, config("prohibited").period(1000).prohibitTimeRange(rangeAroundNow()).build());
        manager.add(allowedNow, config("allowed").period(1000).allowTimeRange(rangeNotNow() + ";" + rangeAroundNow()).build());

        Thread.sleep(1200);
        assertEquals("still in its delay", 0, every.runs.get());
        Thread.sleep(3000);
        // first run at 1.5-2.5 s, then one a second
        int runs = every.runs.get();
        assertTrue("runs: " + runs, runs >= 2 && runs <= 3);
        assertTrue(allowedNow.runs.get() >= 3);
        assertEquals(0, notAllowedNow.runs.get());
        assertEquals(0, prohibitedNow.runs.get());
    }

    @Test
    public void stopStartAndStartNow() throws Exception {
        WorkManager manager = startProgram();
        CountingWorker worker = new CountingWorker();
        manager.add(worker, config("daily").period(60_000).build());
        AppStart.await(() -> worker.runs.get() == 1 && manager.isWorking("daily", "app"));

        manager.stop("daily", "app");
        assertTrue(worker.stopped);
        assertFalse(manager.isWorking("daily", "app"));
        manager.start("daily", "app");
        assertFalse(worker.stopped);
        Thread.sleep(1500);
        assertEquals("the period still counts from the last run", 1, worker.runs.get());

        manager.startNow("daily", "app");
        AppStart.await(() -> worker.runs.get() == 2);
    }

    @Test
    public void aSavedConfigOverridesTheCodedOneAlsoAfterARestart() throws Exception {
        startProgram();
        WorkConfigEntity entity = new WorkConfigEntity();
        entity.setTaskName("sync");
        entity.setAppId("app");
        entity.setPeriod(1000);
        entity.setAllowTimeRange("");
        entity.setProhibitTimeRange("");
        WorkConfigDbHelper.getInstance().saveConfigDb(entity);

        WorkManager manager = startProgram();
        CountingWorker worker = new CountingWorker();
        // coded: once a minute, and never at this hour
        manager.add(worker, config("sync").period(60_000).allowTimeRange(rangeNotNow()).build());
        AppStart.await(() -> worker.runs.get() >= 2);

        entity.setDisabled(true);
        WorkConfigDbHelper.getInstance().saveConfigDb(entity);
        Thread.sleep(1100);
        int runs = worker.runs.get();
        Thread.sleep(1500);
        assertEquals(runs, worker.runs.get());

        manager = startProgram();
        CountingWorker again = new CountingWorker();
        manager.add(again, config("sync").period(1000).build());
        Thread.sleep(2000);
        assertEquals("still disabled after the restart", 0, again.runs.get());
    }
}
