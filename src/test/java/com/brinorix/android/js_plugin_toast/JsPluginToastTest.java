package com.brinorix.android.js_plugin_toast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JsPluginToastTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("toast.example.test");
        program.stop();
    }

    @Test
    public void showPutsTheMessageOnTheAppsScreenForTheGivenSeconds() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://toast.example.test/");
        MiniApp miniApp = MiniAppStart.started("toast.example.test");

        String script = MiniAppStart.callNative(miniApp, "JsPluginToast", "show", "{\"content\":\"已保存\",\"duration\":2.5}", "JsPluginToast_show_1");

        assertTrue(script.contains("{\"result\":{\"result\":\"success\"}"));
        GuiTable table = (GuiTable) Boxes.getInstance().getBox(0).getTable();
        assertTrue(ProgramStart.texts(table.getTopView()).contains("已保存"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ProgramStart.texts(table.getTopView()).contains("已保存"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ProgramStart.texts(table.getTopView()).contains("已保存"));
    }
}
