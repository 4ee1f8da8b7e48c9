package com.brinorix.android.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinorix.android.block.gui.GuiBox;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.GuiSubBoxDelegate;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    private ProgramStart program;
    private Box box;

    /**
     * A piece showing one text; exclusive unless told otherwise, and removed by back.
     */
    static class TextPiece extends GuiPiece {
        final String text;
        final boolean exclusive;

        TextPiece(String text, boolean exclusive) {
            this.text = text;
            this.exclusive = exclusive;
            setBack(true);
        }

        @Override
        public void onCreateView(ViewGroup parent, Context context) {
            super.onCreateView(parent, context);
            TextView textView = new TextView(context);
            textView.setText(text);
            view = textView;
        }

        @Override
        public int layout() {
            return 0;
        }

        @Override
        public boolean isExclusive() {
            return exclusive;
        }
    }

    @Before
    public void setUp() {
        program = ProgramStart.start();
        box = Boxes.getInstance().getBox(0);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private boolean onScreen(String text) {
        return ProgramStart.find(program.activity().getWindow().getDecorView(), text) != null;
    }

    @Test
    public void addedPieceShowsAndBackRemovesItWithItsResult() {
        TextPiece piece = new TextPiece("piece", true);
        Result[] result = new Result[1];
        box.add(piece, (r, p) -> result[0] = r);
        assertTrue(onScreen("piece"));
        assertSame(piece, box.getTable().getTopPiece());

        program.activity().onBackPressed();
        ProgramStart.idle();
        assertFalse(onScreen("piece"));
        assertFalse(box.contains(piece));
        assertEquals(Result.CANCEL, result[0]);
        assertFalse(program.activity().isFinishing());
    }

    @Test
    public void removeHandsResultAndDataToTheCallbackOnce() {
        TextPiece piece = new TextPiece("piece", true);
        int[] calls = {0};
        Object[] data = new Object[1];
        box.add(piece, new ResultDataCallback<TextPiece>() {
            @Override
            public void onResult(Result result, TextPiece p) {
                calls[0]++;
                data[0] = result + ":" + getData();
            }
        });
        piece.remove(Result.OK, "chosen");
        piece.remove(Result.OK, "again");
        assertEquals(1, calls[0]);
        assertEquals("OK:chosen", data[0]);
    }

    @Test
    public void theStartPieceIgnoresBackSoTheActivityFinishes() {
        Piece first = box.getTopPiece();
        program.activity().onBackPressed();
        assertTrue(box.contains(first));
        assertTrue(program.activity().isFinishing());
    }

    @Test
    public void exclusivePieceHidesThoseBelowAndANonExclusiveOneKeepsThemUnderABackground() {
        TextPiece below = new TextPiece("below", true);
        TextPiece exclusive = new TextPiece("exclusive", true);
        box.add(below);
        box.add(exclusive);
        assertFalse(onScreen("below"));
        assertEquals(Arrays.asList(exclusive), box.getTable().getPieces());

        TextPiece dialog = new TextPiece("dialog", false);
        box.add(dialog);
        assertTrue(onScreen("exclusive"));
        assertTrue(onScreen("dialog"));
        // exclusive piece, its background, the dialog
        assertEquals(3, box.getTable().getPieces().size());
        GuiPiece background = (GuiPiece) box.getTable().getPieces().get(1);

        // a click beside the dialog removes it with its background
        background.getView().performClick();
        ProgramStart.idle();
        assertFalse(onScreen("dialog"));
        assertEquals(Arrays.asList(exclusive), box.getTable().getPieces());

        // re-adding the lower piece brings it to the top
        box.add(below);
        assertTrue(onScreen("below"));
        assertFalse(onScreen("exclusive"));
    }

    /**
     * A piece whose view holds a container for a sub box.
     */
    static class HostPiece extends TextPiece {
        final GuiSubBoxDelegate delegate = new GuiSubBoxDelegate(42);

        HostPiece() {
            super("host", true);
            addSubBox("sub", delegate);
        }

        @Override
        public void onCreateView(ViewGroup parent, Context context) {
            FrameLayout frame = new FrameLayout(context);
            FrameLayout container = new FrameLayout(context);
            container.setId(42);
            frame.addView(container);
            view = frame;
        }
    }

    @Test
    public void subBoxShowsInItsContainerAndTakesBackFirst() {
        HostPiece host = new HostPiece();
        box.add(host);
        Box sub = host.getSubBox("sub");
        assertSame(sub, host.delegate.getBox());
        assertSame(box, sub.getParentBox());
        assertTrue(sub instanceof GuiBox);
        ViewGroup container = host.findViewById(42);
        assertSame(container, ((GuiTable) sub.getTable()).getRootView());

        TextPiece inner = new TextPiece("inner", true);
        sub.add(inner);
        assertTrue(onScreen("inner"));
        // a toast from inside the sub box shows on the display of its root box
        inner.showToast("from inside");
        ProgramStart.idle();
        assertTrue(onScreen("from inside"));

        // back goes to the sub box first, then to the host
        program.activity().onBackPressed();
        assertFalse(sub.contains(inner));
        assertTrue(box.contains(host));
        program.activity().onBackPressed();
        assertFalse(box.contains(host));
        assertNull(sub.getTable());
        assertNotNull(box.getTopPiece());
    }
}
