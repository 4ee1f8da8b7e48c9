package com.brinorix.android.js_plugin_manager_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.js_plugin_manager.JsPluginManager;
import com.brinorix.android.mini_app.MiniApp;
import com.brinorix.android.mini_app_manager.MiniAppManager;
import com.brinorix.android.mini_app_manager.MiniAppStart;
import com.brinorix.android.save.Save;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsPluginsPieceTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        MiniAppManager.getInstance().stop("plugins.example.test");
        JsPluginManager.getInstance().enableJsPlugin("JsPluginToast");
        program.stop();
    }

    /**
     * Opens the plugin list from the app helper's menu, as a person does, and returns its rows.
     */
    private static RecyclerView openList() {
        GuiBox box = (GuiBox) Boxes.getInstance().getBox(0);
        for (AppHelperMenu menu : AppHelper.getInstance().getMenus()) {
            if (menu.getTitle().equals("查看所有插件")) {
                menu.getListener().onMenuClick(box, menu);
            }
        }
        ProgramStart.idle();
        RecyclerView list = ((JsPluginsPiece) box.getTopPiece()).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        ProgramStart.idle();
        return list;
    }

    private static View row(RecyclerView list, String jsName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (ProgramStart.texts(row).contains(jsName)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void eachPluginHasASwitchAndSwitchedOffItsCallsAreRefusedAndTheChoiceSaved() {
        program = MiniAppStart.start();
        MiniAppManager.getInstance().startUrl("https://plugins.example.test/");
        MiniApp miniApp = MiniAppStart.started("plugins.example.test");

        RecyclerView list = openList();
        for (String jsName : new String[]{"JsPluginApp", "JsPluginToast", "JsPluginDownloadBlob"}) {
            assertTrue(jsName, row(list, jsName) != null);
        }
        assertTrue(ProgramStart.texts(row(list, "JsPluginToast")).contains("Toast插件"));

        row(list, "JsPluginToast").findViewById(R.id.js_plugin_active).performClick();
        ProgramStart.idle();

        assertFalse(JsPluginManager.getInstance().getPlugin("JsPluginToast").isActive());
        // the page loses the plugin's object, through which its calls go
        assertEquals("delete window.JsPluginToast;", MiniAppStart.shadowWebView(miniApp).getLastEvaluatedJavascript());
        assertFalse(Save.getInstance().getBool("JsPluginToast", true));

        // the choice outlives the program
        MiniAppManager.getInstance().stop("plugins.example.test");
        program.stop();
        program = MiniAppStart.start();
        assertFalse(JsPluginManager.getInstance().getPlugin("JsPluginToast").isActive());
        assertTrue(JsPluginManager.getInstance().getPlugin("JsPluginApp").isActive());
    }
}
