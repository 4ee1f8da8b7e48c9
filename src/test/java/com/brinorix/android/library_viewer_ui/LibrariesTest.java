package com.brinorix.android.library_viewer_ui;

import static org.junit.Assert.assertEquals;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void appHelperListsTheLibrariesWithTheirVersions() {
        program = ProgramStart.start();
        Box box = Boxes.getInstance().getBox(0);
        ProgramStart.find(((GuiPiece) box.getTopPiece()).getView(), "查看依赖").performClick();
        ProgramStart.idle();

        List<String> texts = ProgramStart.texts(((GuiPiece) box.getTopPiece()).getView());
        assertEquals("1.0.34", texts.get(texts.indexOf("LibraryViewerUi") + 1));
        assertEquals("1.0.134", texts.get(texts.indexOf("Widget") + 1));
        assertEquals("com.brinorix.android.ui", texts.get(texts.indexOf("Widget") + 2));
    }
}
