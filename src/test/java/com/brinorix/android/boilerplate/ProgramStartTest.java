package com.brinorix.android.boilerplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.app_helper.AppHelperPiece;
import com.brinorix.android.application.Applications;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.library_viewer.Library;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.life_cycle.LifeCycleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void startRunsObserversAndShowsTheFirstPieceInBoxZero() {
        program = ProgramStart.start();

        // application observers ran: the app class is known and shell announced "Privacy"
        assertTrue(Applications.getInstance().getApplication() instanceof BoilerplateApplication);
        boolean[] privacy = {false};
        LifeCycleManager.getInstance().wait("Privacy").then(() -> privacy[0] = true);
        assertTrue(privacy[0]);

        // activity observers ran: block registered itself and made box 0 on the content view
        List<String> names = new ArrayList<>();
        for (Library library : LibraryViewer.getInstance().getLibraries()) {
            names.add(library.getName());
        }
        assertTrue(names.contains("Block"));
        Box box = Boxes.getInstance().getBox(0);
        assertEquals(program.activity().findViewById(android.R.id.content),
                ((GuiTable) box.getTable()).getRootView());

        // the first piece named in the manifest is on the table and its view is on screen
        GuiPiece first = (GuiPiece) box.getTopPiece();
        assertTrue(first instanceof AppHelperPiece);
        assertTrue(box.getTable().getPieces().contains(first));
        assertEquals(View.VISIBLE, first.getView().getVisibility());
        assertTrue(first.getView().isAttachedToWindow());
        assertTrue(ProgramStart.texts(program.activity().getWindow().getDecorView()).contains("应用助手"));
    }
}
