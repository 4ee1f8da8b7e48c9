package com.brinorix.android.boilerplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.presentation_util.PresentationApp;
import com.brinorix.android.service_client.ServiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * A client in another process asks BoilerplateService's piece to show the start piece.
 */
@RunWith(RobolectricTestRunner.class)
public class BoilerplateServicePieceTest {
    private ServiceStart program;
    private ServiceClient client;
    private final ServiceStart.RecordingHandler handler = new ServiceStart.RecordingHandler();

    @Before
    public void setUp() {
        program = ServiceStart.start();
        client = program.client("BoilerplateServicePiece");
        assertNotNull(client);
        client.setServiceCallHandler(handler);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void showServicePieceShowsTheStartPieceAndTellsTheClientToClose() {
        Box box = Boxes.getInstance().getBox(0);
        box.removeAllPieces();
        ServiceStart.idle();

        client.call("showServicePiece", "first");
        ServiceStart.idle();

        assertTrue(box.getTopPiece() instanceof AppHelperPiece);
        assertTrue(handler.calls.contains("close:"));
    }

    @Test
    public void aShownBoxShowsItsPresentationAgain() {
        PresentationApp.getInstance().hideMainDisplayPresentation();
        ServiceStart.idle();
        assertFalse(PresentationApp.getInstance().isMainDisplayPresentationShown());
        int pieces = Boxes.getInstance().getBox(0).getPieces().size();

        client.call("showServicePiece", "");
        ServiceStart.idle();

        assertTrue(PresentationApp.getInstance().isMainDisplayPresentationShown());
        assertEquals(pieces, Boxes.getInstance().getBox(0).getPieces().size());
        assertTrue(handler.calls.contains("close:"));
    }

    @Test
    public void theHeartbeatAnswers() {
        assertTrue(client.callBool("isBinderAlive"));
        assertFalse(client.callBool("unknown"));
    }
}
