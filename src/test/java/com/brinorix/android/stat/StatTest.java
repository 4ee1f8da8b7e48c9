package com.brinorix.android.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.umeng_push.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StatTest {

    @Test
    public void startsWithItsKeyAfterPrivacyAndHearsOfCrashes() throws InterruptedException {
        ProgramStart program = ProgramStart.start();
        AtomicBoolean started = new AtomicBoolean();
        LifeCycleManager.getInstance().wait(Stat.getInstance().getLibraryName()).then(() -> started.set(true));
        assertTrue(started.get());
        assertEquals(BuildConfig.UMENG_APP_KEY, Stat.getInstance().getAppKey());
        assertEquals(BuildConfig.UMENG_CHANNEL, Stat.getInstance().getAppStore());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("崩溃");
        });
        crashing.start();
        crashing.join();
        assertTrue(ShadowLog.getLogsForTag("Stat").stream().anyMatch(log -> log.msg.equals("发生异常")));
        program.stop();
    }
}
