package com.brinorix.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.database_util.SqLiteSelection;
import com.brinorix.android.json.JsonObject;
import com.brinorix.android.life_cycle.LifeCycleManager;
import com.brinorix.android.save.database.SaveDatabase;
import com.brinorix.android.work_manager.database.WorkConfigDao;
import com.brinorix.android.work_manager.database.WorkConfigDatabase;
import com.brinorix.android.work_manager.database.WorkConfigEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Before
    public void setUp() throws Exception {
        AppStart.restart();
    }

    private static <T extends RoomDatabase> T open(Class<T> type, String name) {
        AtomicReference<T> result = new AtomicReference<>();
        Rooms.getInstance().createDatabase(DatabaseRequest.create(type).name(name).build(), new DatabaseCreateCallback<T>() {
            @Override
            public void onCreateDaoSuccess(T database) {
                result.set(database);
            }

            @Override
            public void onCreateFailed() {
            }
        });
        return result.get();
    }

    private static WorkConfigEntity config(String taskName, long period) {
        WorkConfigEntity entity = new WorkConfigEntity();
        entity.setTaskName(taskName);
        entity.setAppId("app");
        entity.setPeriod(period);
        return entity;
    }

    @Test
    public void daoInsertsUpdatesQueriesAndDeletesThroughSelections() throws Exception {
        AppStart.start("room");
        WorkConfigDao dao = open(WorkConfigDatabase.class, "WorkConfig").getWorkConfigDao();

        WorkConfigEntity first = config("upload", 1000);
        first.setExtendColumns(new JsonObject().put("owner", "x"));
        dao.insert(first);
        dao.insert(Arrays.asList(config("clean", 2000), config("report", 3000)));
        assertTrue(first.getCreateTime() > 0);

        SqLiteSelection upload = SqLiteSelection.create().equalTo("task_name", "upload").equalTo("app_id", "app").build();
        WorkConfigEntity read = dao.query(upload);
        assertEquals(1000, read.getPeriod());
        assertEquals("x", read.getExtendColumns().getString("owner"));

        read.setDisabled(true);
        dao.update(read);
        assertTrue(dao.query(upload).isDisabled());

        assertEquals(2, dao.queryCount(SqLiteSelection.create().in("task_name", "clean,report").build()));
        assertEquals(1, dao.delete(SqLiteSelection.create().lessThan("period", "1500").build()));
        assertEquals(1, dao.delete(config("clean", 0)));
        assertEquals("report", dao.queryAll().get(0).getTaskName());
        assertEquals(1, dao.queryCount());
    }

    @Test
    public void roomIsReadyOnlyWithContextAndRootDirAndPutsDatabasesThere() throws Exception {
        AtomicBoolean ready = new AtomicBoolean();
        LifeCycleManager.getInstance().wait(Rooms.getInstance().getLibraryName()).then(() -> ready.set(true));

        Rooms.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(ready.get());
        Rooms.getInstance().setRootDir(AppStart.rootDir().getPath());
        assertTrue(ready.get());

        assertNotNull(open(WorkConfigDatabase.class, "WorkConfig"));
        assertTrue(new File(AppStart.rootDir(), "WorkConfig").exists());
    }

    @Test
    public void aDatabaseThatDoesNotMatchItsFileFails() throws Exception {
        AppStart.start("room");
        assertNotNull(open(SaveDatabase.class, "Clash"));

        assertNull(open(WorkConfigDatabase.class, "Clash"));
    }
}
