package com.brinorix.android.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.umeng_push.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class StatTest {

    /**
     * The application's start as a new process has it: stat's observer, then shell's, which
     * announces "Privacy".
     */
    @Test
    public void startsWithItsKeyAfterPrivacyAndHearsOfCrashes() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // As in a new process: stat not started, and neither "Privacy" nor "UMeng" announced yet.
        Stat.getInstance().destroy(application);
        Field notified = LifeCycleManager.class.getDeclaredField("notified");
        notified.setAccessible(true);
        ((Collection<?>) notified.get(LifeCycleManager.getInstance()))
                .removeIf(key -> key.toString().startsWith("Privacy/") || key.toString().startsWith("UMeng/"));
        AtomicBoolean started = new AtomicBoolean();
        LifeCycleManager.getInstance().wait(Stat.getInstance().getLibraryName()).then(() -> started.set(true));

        new LibraryApplicationObserver().afterCreate(application);
        assertFalse(started.get());
        new com.brinorix.android.shell.LibraryApplicationObserver().afterCreate(application);
        assertTrue(started.get());
        assertEquals(BuildConfig.UMENG_APP_KEY, Stat.getInstance().getAppKey());
        assertEquals(BuildConfig.UMENG_CHANNEL, Stat.getInstance().getAppStore());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("崩溃");
        });
        crashing.start();
        crashing.join();
        assertTrue(ShadowLog.getLogsForTag("Stat").stream().anyMatch(log -> log.msg.equals("发生异常")));
    }
}
