package com.brinorix.android.work_manager.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.brinorix.android.room.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WorkConfigDbHelperTest {

    private static WorkConfigDbHelper startHelper() throws Exception {
        WorkConfigDbHelper helper = WorkConfigDbHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        AppStart.start(helper.getLibraryName());
        return helper;
    }

    private static void saveUploadUnderAnotherAppId(WorkConfigDbHelper helper) {
        WorkConfigEntity other = new WorkConfigEntity();
        other.setTaskName("upload");
        other.setAppId("other");
        helper.saveConfigDb(other);
    }

    @Test
    public void configsAreSavedAndReadOnceRoomsIsReady() throws Exception {
        AppStart.restart();
        WorkConfigDbHelper helper = startHelper();

        WorkConfigEntity entity = new WorkConfigEntity();
        entity.setTaskName("upload");
        entity.setAppId("app");
        entity.setDelay(5);
        entity.setDisabled(true);
        helper.saveConfigDb(entity);

        assertTrue(helper.isHaveWorkConfig("upload", "app"));
        assertTrue(helper.isDisabled("upload", "app"));
        assertFalse(helper.isHaveWorkConfig("upload", "other"));
        assertEquals(5, helper.getWorkConfig("upload", "app").getDelay());
        assertEquals(1, helper.getAllWorkConfig().size());

        // the same task name under another app id is a row of its own
        saveUploadUnderAnotherAppId(helper);
        assertTrue(helper.isHaveWorkConfig("upload", "app"));
        assertEquals(2, helper.getAllWorkConfig().size());
    }

    @Test
    public void aVersionOneDatabaseKeepsItsRowsAndTakesATaskNameUnderAnotherAppId() throws Exception {
        AppStart.restart();
        AppStart.rootDir().mkdirs();
        try (SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(new File(AppStart.rootDir(), "WorkConfig"), null)) {
            v1.execSQL("CREATE TABLE `work_config` (`task_name` TEXT NOT NULL, `app_id` TEXT NOT NULL, `delay` INTEGER NOT NULL, `period` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, `prohibit_time_range` TEXT, `allow_time_range` TEXT, `createTime` INTEGER NOT NULL, `modifyTime` INTEGER NOT NULL, `extendColumns` TEXT, PRIMARY KEY(`task_name`, `app_id`))");
            v1.execSQL("CREATE UNIQUE INDEX `index_work_config_task_name` ON `work_config` (`task_name`)");
            v1.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            v1.execSQL("INSERT INTO room_master_table VALUES(42, 'fd9b29142092cf2e12a4befe0c5d55a1')");
            v1.execSQL("INSERT INTO work_config VALUES('upload', 'app', 5, 0, 0, NULL, NULL, 0, 0, NULL)");
            v1.setVersion(1);
        }
        WorkConfigDbHelper helper = startHelper();

        saveUploadUnderAnotherAppId(helper);
        assertEquals(5, helper.getWorkConfig("upload", "app").getDelay());
        assertEquals(2, helper.getAllWorkConfig().size());
    }
}
