package com.brinorix.android.text_input;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.brinorix.android.block.gui.TextInputGuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    private final List<String> got = new ArrayList<>();
    private ProgramStart program;

    public class ScanPiece extends TextInputGuiPiece {
        @Override
        public int layout() {
            return com.brinorix.android.ui.widget_ui.R.layout.widget_ui_widget_piece;
        }

        @Override
        protected boolean onTextInput(String content, int type) {
            got.add(content + "/" + type);
            return true;
        }
    }

    @After
    public void tearDown() {
        if (program != null) {
            program.stop();
        }
    }

    @Test
    public void textFromABroadcastReachesTheShownPieceOnly() {
        program = ProgramStart.start();
        ScanPiece piece = new ScanPiece();
        Boxes.getInstance().getBox(0).add(piece);
        ProgramStart.idle();

        program.activity().sendBroadcast(new Intent("com.brinorix.android.textInput")
                .putExtra(TextInputReceiver.EXTRA_TEXT, "6901234567892").putExtra(TextInputReceiver.EXTRA_TYPE, -1));
        ProgramStart.idle();
        assertEquals(List.of("6901234567892/-1"), got);

        // Once removed the piece hears nothing more.
        piece.remove();
        ProgramStart.idle();
        TextInputManager.getInstance().onTextInput("next", 0);
        assertEquals(1, got.size());
    }

    @Test
    public void deprecatedListenersAreAskedUntilRemoved() {
        com.brinorix.android.keyevent.TextInputListener old = (text, keyCode) -> got.add(text);
        TextInputManager manager = TextInputManager.getInstance();
        manager.addTextInputListener(old);
        manager.addTextInputListener(old);
        manager.sendTextInputBroadcast(null, "a");
        manager.removeTextInputListener(old);
        manager.onTextInput("b", 0);
        assertEquals(List.of("a"), got);
    }
}
