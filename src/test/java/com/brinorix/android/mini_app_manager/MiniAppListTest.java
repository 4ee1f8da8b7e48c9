package com.brinorix.android.mini_app_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.app_helper.AppHelper;
import com.brinorix.android.app_helper.AppHelperMenu;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.mini_app.MiniApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The open-apps screen (小程序列表) of the app helper, and deleting an app.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppListTest {
    private ProgramStart program;
    private GuiBox box;

    @Before
    public void setUp() {
        program = MiniAppStart.start();
        box = (GuiBox) Boxes.getInstance().getBox(0);
    }

    @After
    public void tearDown() {
        for (MiniApp miniApp : MiniAppManager.getInstance().getMiniAppList()) {
            MiniAppManager.getInstance().stop(miniApp.getId());
        }
        program.stop();
    }

    private RecyclerView openList() {
        for (AppHelperMenu menu : AppHelper.getInstance().getMenus()) {
            if (menu.getTitle().equals("小程序列表")) {
                menu.getListener().onMenuClick(box, menu);
            }
        }
        ProgramStart.idle();
        if (!(box.getTopPiece() instanceof MiniAppViewPiece)) {
            return null;
        }
        RecyclerView list = ((MiniAppViewPiece) box.getTopPiece()).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        ProgramStart.idle();
        return list;
    }

    /**
     * A control of the first row; the row's preview box holds the app's own page, whose title bar
     * has a close of its own.
     */
    private static View control(RecyclerView list, int id) {
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getId() == id) {
                return row.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listSwitchesToAnotherOpenAppAndStopsOne() {
        MiniAppManager.getInstance().startUrl("https://a.example.test/");
        MiniApp a = MiniAppStart.started("a.example.test");
        MiniAppManager.getInstance().startUrl("https://b.example.test/");
        MiniApp b = MiniAppStart.started("b.example.test");
        assertSame(b, MiniAppManager.getInstance().getCurrentMiniApp());

        // the list shows the apps behind the current one
        RecyclerView list = openList();
        assertEquals(1, list.getChildCount());
        control(list, R.id.overlay).performClick();
        ProgramStart.idle();
        assertSame(a, MiniAppManager.getInstance().getCurrentMiniApp());
        assertEquals(a.getMainWebView(), ((com.brinorix.android.block.gui.GuiPiece) box.getTopPiece()).findViewById(com.brinorix.android.mini_app.R.id.web_view));

        list = openList();
        assertEquals(1, list.getChildCount());
        control(list, R.id.close).performClick();
        ProgramStart.idle();
        assertNull(MiniAppManager.getInstance().getMiniApp("b.example.test"));
        assertEquals(1, MiniAppManager.getInstance().getMiniAppList().size());
        // nothing is left to switch to, so the list closed
        assertFalse(box.getTopPiece() instanceof MiniAppViewPiece);
        assertNull(openList());
    }

    @Test
    public void deleteStopsTheAppAndRemovesItsSource() throws Exception {
        File root = new File(Files.getInstance().getSystemRoot().getPath());
        File source = MiniAppStart.writeApp(new File(root, "com.test.del/source"), "com.test.del", "1.0.0");
        MiniAppManager.getInstance().startLocal("com.test.del");
        MiniAppStart.started("com.test.del");
        assertTrue(MiniAppManager.getInstance().hasLocal("com.test.del"));

        MiniAppManager.getInstance().delete("com.test.del");

        assertNull(MiniAppManager.getInstance().getMiniApp("com.test.del"));
        assertFalse(source.exists());
        assertFalse(MiniAppManager.getInstance().hasLocal("com.test.del"));
    }
}
