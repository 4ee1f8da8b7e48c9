package com.brinorix.android.app_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.ui.floating_view.FloatingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    private static FloatingView floatingView(Box box) {
        ViewGroup top = ((GuiTable) box.getTable()).getTopView();
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof FloatingView) {
                return (FloatingView) top.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void floatingViewOpensTheHelperListingEveryMenuUnderItsGroup() {
        program = ProgramStart.start();
        Box box = Boxes.getInstance().getBox(0);
        box.removeAllPieces();
        ProgramStart.idle();

        floatingView(box).performClick();
        ProgramStart.idle();
        View helper = ((AppHelperPiece) box.getTopPiece()).getView();
        List<String> texts = ProgramStart.texts(helper);
        List<AppHelperMenu> menus = AppHelper.getInstance().getMenus();
        assertFalse(menus.isEmpty());
        for (AppHelperMenu menu : menus) {
            // each menu follows its group's header
            int header = texts.indexOf(menu.getGroup());
            assertTrue(menu.getTitle(), header >= 0 && texts.indexOf(menu.getTitle()) > header);
        }

        // choosing a menu opens its screen
        ProgramStart.find(helper, "打开系统设置").performClick();
        Intent started = Shadows.shadowOf(program.activity().getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }
}
