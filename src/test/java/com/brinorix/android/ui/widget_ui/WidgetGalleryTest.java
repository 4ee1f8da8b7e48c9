package com.brinorix.android.ui.widget_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.ui.switch_view.SwitchView;
import com.brinorix.android.ui.widget.CheckButton;
import com.brinorix.android.ui.widget.ConstraintLayout;
import com.brinorix.android.ui.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetGalleryTest {
    private ProgramStart program;
    private Box box;

    @Before
    public void setUp() {
        program = ProgramStart.start();
        box = Boxes.getInstance().getBox(0);
    }

    @After
    public void tearDown() {
        program.stop();
    }

    /**
     * Chooses the menu in the app helper (the first piece) and returns the screen it opened.
     */
    private View open(String menu) {
        ProgramStart.find(((GuiPiece) box.getTopPiece()).getView(), menu).performClick();
        ProgramStart.idle();
        return ((GuiPiece) box.getTopPiece()).getView();
    }

    @Test
    public void iconFontListsEachIconAsGlyphAndName() {
        List<String> texts = ProgramStart.texts(open("查看图标库"));
        // "收起" is U+25B2 in fonts/iconfont.json
        int name = texts.indexOf("收起");
        assertTrue(name > 0);
        assertEquals("\u25B2", texts.get(name - 1));
    }

    @Test
    public void widgetGalleryShowsWorkingWidgets() {
        View screen = open("查看组件库");
        SwitchView switchView = screen.findViewById(R.id.switch_view);
        List<Boolean> told = new ArrayList<>();
        switchView.setOnSwitchChangeListener(told::add);
        switchView.performClick();
        // setOn only shows a state; the listener hears the user alone
        switchView.setOn(false);
        switchView.performClick();
        assertEquals(List.of(true, true), told);

        CheckButton check = screen.findViewById(R.id.check_button);
        assertFalse(check.isSelected());
        check.performClick();
        assertEquals("\u2611", check.getText().toString());

        ProgramStart.find(screen, "\u2190").performClick();
        ProgramStart.idle();
        assertFalse(box.getTopPiece() instanceof WidgetPiece);
    }

    @Test
    public void layoutsWithoutABackgroundStillDrawTheirFocusBorder() {
        // a view group that will not draw never reaches the onDraw that draws the border
        assertFalse(new FrameLayout(program.activity()).willNotDraw());
        assertFalse(new ConstraintLayout(program.activity()).willNotDraw());
    }
}
