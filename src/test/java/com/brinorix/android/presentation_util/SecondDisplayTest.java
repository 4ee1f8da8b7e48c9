package com.brinorix.android.presentation_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.ViewGroup;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ServiceStart;
import com.brinorix.android.service_client.ServiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Service mode on a device with a second display: the presentations' root views are boxes 0 and 1.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondDisplayTest {
    private int secondDisplayId;
    private ServiceStart program;
    private final List<String> events = new ArrayList<>();
    private final List<ViewGroup> roots = new ArrayList<>();

    private final PresentationListener recorder = new PresentationListener() {
        @Override
        public void onPresentationCreated(ViewGroup rootView) {
            events.add("created");
            roots.add(rootView);
        }

        @Override
        public void onPresentationCreateFailed() {
            events.add("failed");
        }

        @Override
        public void onPresentationShown(ViewGroup rootView) {
            events.add("shown");
            roots.add(rootView);
        }

        @Override
        public void onPresentationHidden(ViewGroup rootView) {
            events.add("hidden");
            roots.add(rootView);
        }
    };

    @Before
    public void setUp() {
        secondDisplayId = ShadowDisplayManager.addDisplay("w640dp-h360dp", Display.TYPE_EXTERNAL);
        DisplayManager displayManager = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
        shadowOf(displayManager.getDisplay(secondDisplayId)).setFlags(Display.FLAG_PRESENTATION);
        // PresentationApp outlives a test: it detects the displays again, and draws on them directly
        ReflectionHelpers.setField(PresentationApp.getInstance(), "needPresentation", null);
        PresentationApp.getInstance().setNeedVirtualDisplay(false);
        PresentationApp.getInstance().addSecondDisplayPresentationListener(recorder);
        program = ServiceStart.start();
    }

    @After
    public void tearDown() {
        PresentationApp.getInstance().removeSecondDisplayPresentationListener(recorder);
        program.stop();
        PresentationApp.getInstance().setNeedVirtualDisplay(true);
        ReflectionHelpers.setField(PresentationApp.getInstance(), "needPresentation", null);
    }

    private static ViewGroup root(int box) {
        return ((GuiTable) Boxes.getInstance().getBox(box).getTable()).getRootView();
    }

    @Test
    public void box1LivesInThePresentationOnTheSecondDisplay() {
        assertEquals(2, Boxes.getInstance().getSize());
        assertTrue(Boxes.getInstance().getBox(1) instanceof GuiBox);
        assertTrue(PresentationApp.getInstance().isSecondDisplayPresentationShown());
        assertEquals(secondDisplayId, root(1).getDisplay().getDisplayId());
        assertEquals(List.of("shown", "created"), events);
        assertEquals(List.of(root(1), root(1)), roots);

        AppHelperPiece piece = new AppHelperPiece();
        Boxes.getInstance().getBox(1).add(piece);
        ServiceStart.idle();
        assertTrue(piece.getView().isAttachedToWindow());
        assertEquals(secondDisplayId, piece.getView().getDisplay().getDisplayId());
    }

    @Test
    public void hideAndShowTellTheListeners() {
        PresentationApp.getInstance().hideSecondDisplayPresentation();
        assertFalse(PresentationApp.getInstance().isSecondDisplayPresentationShown());
        PresentationApp.getInstance().showSecondDisplayPresentation();
        assertTrue(PresentationApp.getInstance().isSecondDisplayPresentationShown());

        assertEquals(List.of("shown", "created", "hidden", "shown"), events);
    }

    @Test
    public void aClientShowsTheSecondStartPieceInBox1ThenShowsTheDisplayAgain() {
        // an app that names a start piece for the second display
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .applicationInfo.metaData.putString("com.brinorix.android.boilerplate.second_start_piece", AppHelperPiece.class.getName());
        ServiceClient client = program.client("BoilerplateServicePiece");
        assertNotNull(client);

        client.call("showServicePiece", "second");
        ServiceStart.idle();
        Box box = Boxes.getInstance().getBox(1);
        assertTrue(box.getTopPiece() instanceof AppHelperPiece);
        assertEquals(secondDisplayId, ((AppHelperPiece) box.getTopPiece()).getView().getDisplay().getDisplayId());

        PresentationApp.getInstance().hideSecondDisplayPresentation();
        client.call("showServicePiece", "second");
        ServiceStart.idle();
        assertTrue(PresentationApp.getInstance().isSecondDisplayPresentationShown());
        assertEquals(1, box.getPieces().stream().filter(piece -> piece instanceof AppHelperPiece).count());
    }
}
