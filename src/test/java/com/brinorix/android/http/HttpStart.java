package com.brinorix.android.http;

import static org.junit.Assert.assertTrue;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.company.Company;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.util.RootDirUtil;
import com.brinorix.android.http.config.OtherConfig;
import com.brinorix.android.http.config.TimeoutConfig;
import com.brinorix.android.http.download_file.CallbackPool;
import com.brinorix.android.http.download_file.manager.DownloadNotificationManager;
import com.brinorix.android.http.http_logger.HttpDatabaseLogger;
import com.brinorix.android.http.http_logger.HttpLogDatabase;
import com.brinorix.android.http.http_test.database.HttpTestDatabase;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.room.AppStart;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the program for the http tests as a new process would: the lazy singletons of the
 * libraries that announce themselves at start (room's AppStart, permission, the file root) and of http, okhttp
 * and company are dropped, then the launcher activity starts and
 * the test waits until HttpTools has opened the "Http" database. A MockWebServer on this machine
 * stands for the servers.
 */
public final class HttpStart {
    public ProgramStart program;
    public final MockWebServer server = new MockWebServer();

    private HttpStart(ProgramStart program) {
        this.program = program;
    }

    public static HttpStart start() throws Exception {
        return new HttpStart(launch());
    }

    /**
     * Stops the program and starts it again over the same storage and server.
     */
    public void restart() throws Exception {
        program.stop();
        program = launch();
    }

    private static ProgramStart launch() throws Exception {
        AppStart.restart();
        // never destroyed by their observers: made to init again, Permissions announcing itself
        // and RootDirUtil taking this application's storage
        Permissions.getInstance().destroy(null);
        RootDirUtil.getInstance().destroy(null);
        RootDirUtil.getInstance().setRootDir((FileWrapper) null);
        for (Class<?> type : new Class<?>[]{HttpTools.class, HttpConfig.class, OtherConfig.class, TimeoutConfig.class,
                HttpLogDatabase.class, HttpTestDatabase.class, HttpDatabaseLogger.class,
                DownloadNotificationManager.class, CallbackPool.class, Company.class}) {
            drop(type);
        }
        // announced again, as the application's start did before the restart
        LifeCycleManager.getInstance().notify("Privacy");
        ProgramStart program = ProgramStart.start();
        await(() -> HttpTools.getInstance().getDatabase() != null);
        return program;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void stop() throws Exception {
        program.stop();
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void drop(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                field.setAccessible(true);
                Object instance = field.get(null);
                if (instance != null) {
                    for (Field member : type.getDeclaredFields()) {
                        if (androidx.room.RoomDatabase.class.isAssignableFrom(member.getType())) {
                            member.setAccessible(true);
                            androidx.room.RoomDatabase database = (androidx.room.RoomDatabase) member.get(instance);
                            if (database != null) {
                                database.close();
                            }
                        }
                    }
                }
                field.set(null, null);
            }
        }
    }
}
