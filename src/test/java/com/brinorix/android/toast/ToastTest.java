package com.brinorix.android.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {
    private ProgramStart program;

    @Before
    public void setUp() {
        program = ProgramStart.start();
    }

    @After
    public void tearDown() {
        program.stop();
    }

    private static RecyclerView toastList(Box box) {
        ViewGroup top = ((GuiTable) box.getTable()).getTopView();
        for (int i = 0; i < top.getChildCount(); i++) {
            if (top.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) top.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void atMostFiveToastsShowOnBoxZeroAndExpire() {
        Box box = Boxes.getInstance().getBox(0);
        for (int i = 1; i <= 7; i++) {
            box.showToast("toast " + i);
        }
        ProgramStart.idle();
        RecyclerView list = toastList(box);
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(ProgramStart.texts(list).contains("toast 7"));
        assertFalse(ProgramStart.texts(list).contains("toast 2"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void secondBoxShowsItsOwnToasts() {
        FrameLayout secondRoot = new FrameLayout(program.activity());
        Box second = Boxes.getInstance().setRootView(1, secondRoot);
        second.showToast("on the second display");
        Toast.getInstance().show("on the first display", Boxes.getInstance().getBox(0));
        ProgramStart.idle();

        assertEquals(1, toastList(second).getAdapter().getItemCount());
        assertEquals(1, toastList(Boxes.getInstance().getBox(0)).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
