package com.brinorix.android.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.database.SaveEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Before
    public void setUp() throws Exception {
        AppStart.restart();
        AppStart.start(Save.getInstance().getLibraryName());
    }

    @Test
    public void settingsAreStillThereAfterTheAppStartsAgain() throws Exception {
        Save.getInstance().set("cameraId", "2");
        Save.getInstance().setDouble("keyboardHeightPercent", 0.5);
        Save.getInstance().create("Company").set("deploy", 3);
        Save.getInstance().create("Company").set("extranet", true);
        AppSave.getInstance().set("ip", "10.0.0.2");

        AppStart.restart();
        AppStart.start(Save.getInstance().getLibraryName());

        assertEquals("2", Save.getInstance().getString("cameraId", "0"));
        assertEquals(0.5, Save.getInstance().getDouble("keyboardHeightPercent", 0.4), 0);
        ModuleSave company = Save.getInstance().create("Company");
        assertEquals(3, company.getInt("deploy"));
        assertTrue(company.getBool("extranet"));
        assertEquals("10.0.0.2", AppSave.getInstance().getString("ip"));
    }

    @Test
    public void aKeyWrittenAgainKeepsOneRowAndItsCreateTime() throws Exception {
        ModuleSave save = Save.getInstance().create("HttpCookie");
        save.setString("http://a", "1");
        long created = save.getAll().get(0).getCreateTime();
        Thread.sleep(5);
        save.setString("http://a", "2");

        List<SaveEntity> all = save.getAll();
        assertEquals(1, all.size());
        assertEquals("2", all.get(0).getDataValue());
        assertEquals(created, all.get(0).getCreateTime());
    }

    @Test
    public void valuesThatDoNotParseReadAsTheDefault() {
        ModuleSave save = Save.getInstance().create("HttpConfig");
        save.setString("timeout", "soon");

        assertEquals(30L, save.getLong("timeout", 30L));
        assertEquals(7, save.getInt("missing", 7));
        assertEquals(1.5f, save.getFloat("timeout", 1.5f), 0);
        assertFalse(save.getBool("missing", false));
    }

    @Test
    public void modulesKeepTheirOwnKeys() {
        ModuleSave company = Save.getInstance().create("Company");
        company.set("name", "A");
        company.set("address", "B");
        Save.getInstance().set("name", "C");
        Save.getInstance().create("HttpCookie").setString("http://a", "1");
        assertEquals("A", company.getString("name"));
        assertEquals("C", Save.getInstance().getString("name", ""));
        assertEquals("", AppSave.getInstance().getString("name"));

        company.delete("name");
        assertFalse(company.has("name"));
        assertTrue(company.has("address"));

        company.clear();
        assertEquals(0, company.getAll().size());
        assertTrue(Save.getInstance().create("HttpCookie").has("http://a"));
        assertEquals("C", Save.getInstance().getString("name", ""));
    }
}
