package com.brinorix.android.behavior_ui;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.behavior.Behaviors;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.room.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BehaviorRecordsTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void appHelperListsTheBehaviorRecords() throws Exception {
        AppStart.restart();
        program = ProgramStart.start();
        // Files announces itself once a process, which earlier tests used up: Rooms gets its
        // context and root here as room's and boilerplate's observers give them.
        AppStart.start("room");
        Behaviors.getInstance().insert("删除", "/sdcard/a.txt");
        AppStart.await(() -> !Behaviors.getInstance().getBehaviors(1).isEmpty());

        Box box = Boxes.getInstance().getBox(0);
        ProgramStart.find(((GuiPiece) box.getTopPiece()).getView(), "查看行为记录").performClick();
        View screen = ((GuiPiece) box.getTopPiece()).getView();
        // The records are read off the UI thread.
        AppStart.await(() -> {
            ProgramStart.idle();
            List<String> texts = ProgramStart.texts(screen);
            int action = texts.indexOf("删除");
            return action >= 0 && texts.get(action + 2).equals("/sdcard/a.txt");
        });
    }
}
