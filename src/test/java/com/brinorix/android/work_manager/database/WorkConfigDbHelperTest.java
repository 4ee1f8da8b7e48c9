package com.brinorix.android.work_manager.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.room.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkConfigDbHelperTest {

    @Test
    public void configsAreSavedAndReadOnceRoomsIsReady() throws Exception {
        AppStart.restart();
        WorkConfigDbHelper helper = WorkConfigDbHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication());
        AppStart.start(helper.getLibraryName());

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
    }
}
