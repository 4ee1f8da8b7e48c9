package com.brinorix.android.boilerplate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinorix.android.presentation_util.PresentationApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * In service mode the home and recent-apps keys hide the presentations.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyTest {
    private ServiceStart program;

    @Before
    public void setUp() {
        program = ServiceStart.start();
        assertTrue(PresentationApp.getInstance().isMainDisplayPresentationShown());
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private static void closeSystemDialogs(String reason) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        ServiceStart.idle();
    }

    @Test
    public void homeKeyHidesThePresentations() {
        closeSystemDialogs("homekey");
        assertFalse(PresentationApp.getInstance().isMainDisplayPresentationShown());
    }

    @Test
    public void recentAppsKeyHidesThePresentations() {
        closeSystemDialogs("recentapps");
        assertFalse(PresentationApp.getInstance().isMainDisplayPresentationShown());
    }

    @Test
    public void otherReasonsLeaveThemShown() {
        closeSystemDialogs("assist");
        assertTrue(PresentationApp.getInstance().isMainDisplayPresentationShown());
    }
}
