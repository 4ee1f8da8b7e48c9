package com.brinorix.android.presentation_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ServiceStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Service mode where the main display is ServiceWindowActivity (TV and box devices) instead of an
 * overlay window.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceWindowActivityTest {
    private ServiceStart program;

    @Before
    public void setUp() {
        PresentationApp.getInstance().setEnableServiceWindow(true);
        program = ServiceStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
        PresentationApp.getInstance().setEnableServiceWindow(false);
    }

    /**
     * Android creates the activity the service asked for.
     */
    private static ServiceWindowActivity launchStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceWindowActivity.class.getName(), intent.getComponent().getClassName());
        ServiceWindowActivity activity = Robolectric.buildActivity(ServiceWindowActivity.class, intent).setup().get();
        ServiceStart.idle();
        return activity;
    }

    @Test
    public void box0LivesInTheActivityAndShowsTheStartPiece() {
        assertEquals(0, Boxes.getInstance().getSize());
        ServiceWindowActivity activity = launchStartedActivity();

        Box box = Boxes.getInstance().getBox(0);
        assertTrue(box.getTopPiece() instanceof AppHelperPiece);
        View view = ((GuiPiece) box.getTopPiece()).getView();
        assertSame(activity.getWindow().getDecorView(), view.getRootView());
        assertTrue(PresentationApp.getInstance().isMainDisplayPresentationShown());
    }

    @Test
    public void hidingFinishesTheActivityAndShowingStartsAnotherOnTheSameBox() {
        ServiceWindowActivity first = launchStartedActivity();
        View view = ((GuiPiece) Boxes.getInstance().getBox(0).getTopPiece()).getView();

        PresentationApp.getInstance().hideMainDisplayPresentation();
        assertTrue(first.isFinishing());
        assertFalse(PresentationApp.getInstance().isMainDisplayPresentationShown());

        PresentationApp.getInstance().showMainDisplayPresentation();
        ServiceWindowActivity second = launchStartedActivity();
        assertTrue(PresentationApp.getInstance().isMainDisplayPresentationShown());
        assertEquals(1, Boxes.getInstance().getSize());
        assertSame(second.getWindow().getDecorView(), view.getRootView());
    }

    @Test
    public void showingAgainAfterThePersonLeftTheActivityTakesTheSameBox() {
        ServiceWindowActivity first = launchStartedActivity();
        View view = ((GuiPiece) Boxes.getInstance().getBox(0).getTopPiece()).getView();
        // Finished by the person or the system, not through hideMainDisplayPresentation.
        first.finish();

        PresentationApp.getInstance().showMainDisplayPresentation();
        ServiceWindowActivity second = launchStartedActivity();
        assertSame(second.getWindow().getDecorView(), view.getRootView());
    }
}
