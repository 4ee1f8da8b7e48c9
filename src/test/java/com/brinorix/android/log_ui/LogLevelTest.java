package com.brinorix.android.log_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.log.Level;
import com.brinorix.android.log.Logger;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.Save;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogLevelTest {
    private ProgramStart program;

    @After
    public void tearDown() {
        program.stop();
    }

    @Test
    public void aModuleLevelAppliesAtOnceAndIsSaved() throws Exception {
        AppStart.restart();
        program = ProgramStart.start();
        AppStart.start("save");
        View screen = program.activity().getWindow().getDecorView();
        // a module's logger, made once Save is open (as OpenFileManager makes its "File" logger)
        Logger logger = Logs.get().createLogger("Demo");
        assertEquals(Level.WARNING, logger.getLevel());

        ProgramStart.find(screen, "修改配置").performClick();
        AppStart.await(() -> {
            ProgramStart.idle();
            List<String> texts = ProgramStart.texts(screen);
            // "File" is the logger the program made at start, before Save's database was open
            return texts.contains("Demo") && texts.get(texts.indexOf("Demo") + 1).equals("WARNING") && texts.contains("File");
        });
        ((View) ProgramStart.find(screen, "Demo").getParent()).performClick();
        ProgramStart.idle();
        ProgramStart.find(screen, "ERROR(仅错误信息)").performClick();
        ProgramStart.idle();
        assertEquals(Level.ERROR, logger.getLevel());
        List<String> texts = ProgramStart.texts(screen);
        assertEquals("ERROR", texts.get(texts.indexOf("Demo") + 1));

        ProgramStart.find(screen, "保存").performClick();
        ProgramStart.idle();
        assertTrue(!ProgramStart.texts(screen).contains("日志等级"));

        // saved where Logs reads the module levels at the next start
        assertEquals(Level.ERROR.getIntValue(), Save.getInstance().create("log-level").getInt("Demo"));
        assertEquals(Level.ERROR, Logs.get().getModuleLevel("Demo"));
    }
}
