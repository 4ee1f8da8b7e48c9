package com.brinorix.android.presentation_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Activity mode on a device with a second display: box 1 lives in the presentation there, shown
 * while the activity is resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySecondDisplayTest {
    private int secondDisplayId;
    private ProgramStart program;

    @Before
    public void setUp() {
        secondDisplayId = ShadowDisplayManager.addDisplay("w640dp-h360dp", Display.TYPE_EXTERNAL);
        DisplayManager displayManager = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
        shadowOf(displayManager.getDisplay(secondDisplayId)).setFlags(Display.FLAG_PRESENTATION);
        // PresentationApp outlives a test: it detects the displays again, and draws on them directly
        ReflectionHelpers.setField(PresentationApp.getInstance(), "needPresentation", null);
        PresentationApp.getInstance().setNeedVirtualDisplay(false);
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        PresentationApp.getInstance().setNeedVirtualDisplay(true);
        ReflectionHelpers.setField(PresentationApp.getInstance(), "needPresentation", null);
    }

    @Test
    public void box1IsShownWhileTheActivityIsResumed() {
        assertEquals(2, Boxes.getInstance().getSize());
        GuiTable table = (GuiTable) Boxes.getInstance().getBox(1).getTable();
        assertEquals(secondDisplayId, table.getRootView().getDisplay().getDisplayId());
        assertTrue(PresentationApp.getInstance().isSecondDisplayPresentationShown());

        program.controller().pause();
        assertFalse(PresentationApp.getInstance().isSecondDisplayPresentationShown());
        program.controller().resume();
        assertTrue(PresentationApp.getInstance().isSecondDisplayPresentationShown());

        program.stop();
        assertFalse(PresentationApp.getInstance().isSecondDisplayPresentationShown());
    }
}
