package com.brinorix.android.room;

import static org.junit.Assert.assertTrue;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.save.Save;
import com.brinorix.android.work_manager.database.WorkConfigDbHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test starts of the app over one storage. restart() drops the lazy singletons of Rooms and the
 * libraries on it (closing the databases they hold) and LifeCycleManager's announcements, as a
 * new process would; the database files stay.
 */
public final class AppStart {
    private AppStart() {
    }

    public static File rootDir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "database");
    }

    public static void restart() throws Exception {
        for (Class<?> type : new Class<?>[]{Rooms.class, Save.class, Logs.class, Behaviors.class, WorkConfigDbHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    if (instance != null) {
                        closeDatabases(instance);
                    }
                    field.set(null, null);
                }
            }
        }
        for (Field field : LifeCycleManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && Collection.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((Collection<?>) field.get(LifeCycleManager.getInstance())).clear();
            }
        }
    }

    private static void closeDatabases(Object instance) throws Exception {
        for (Field field : instance.getClass().getDeclaredFields()) {
            if (androidx.room.RoomDatabase.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                Object database = field.get(instance);
                if (database != null) {
                    ((androidx.room.RoomDatabase) database).close();
                }
            }
        }
    }

    /**
     * What the observers and boilerplate do: Rooms gets the context and the database root; then
     * waits until each given library is INITED.
     */
    public static void start(String... libraries) throws Exception {
        Rooms.getInstance().init(RuntimeEnvironment.getApplication());
        Rooms.getInstance().setRootDir(rootDir().getPath());
        for (String library : libraries) {
            CountDownLatch latch = new CountDownLatch(1);
            LifeCycleManager.getInstance().wait(library).then(latch::countDown);
            assertTrue(library + " INITED", latch.await(10, TimeUnit.SECONDS));
        }
    }

    public static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
