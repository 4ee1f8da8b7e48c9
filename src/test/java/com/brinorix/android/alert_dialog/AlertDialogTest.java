package com.brinorix.android.alert_dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.library_viewer.Library;
import com.brinorix.android.library_viewer.LibraryViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    private ProgramStart program;

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void showsTheMessageAndAnswersOk() {
        boolean[] confirmed = {false};
        AlertDialog.show("连接失败", () -> confirmed[0] = true, Boxes.getInstance().getFirstBox());
        View screen = program.activity().getWindow().getDecorView();
        assertNotNull(ProgramStart.find(screen, "连接失败"));

        program.activity().findViewById(R.id.alert_dialog_confirm).performClick();
        ProgramStart.idle();
        assertTrue(confirmed[0]);
        assertNull(ProgramStart.find(screen, "连接失败"));
    }

    @Test
    public void theDialogLibrariesAreListedAtStart() {
        List<String> names = new ArrayList<>();
        for (Library library : LibraryViewer.getInstance().getLibraries()) {
            names.add(library.getName());
        }
        assertTrue(names.containsAll(Arrays.asList("AlertDialog", "ConfirmDialog", "LoadingDialog", "SuccessDialog",
                "PromptDialog", "OptionDialog", "Calendar", "SlideControl", "LoadingView")));
    }
}
