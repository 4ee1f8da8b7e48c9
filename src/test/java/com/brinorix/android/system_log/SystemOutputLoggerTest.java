package com.brinorix.android.system_log;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.Save;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SystemOutputLoggerTest {

    @Test
    public void theConsoleSinkWritesWhatIsLogged() throws Exception {
        AppStart.restart();
        new LibraryActivityObserver().afterCreate(Robolectric.buildActivity(Activity.class).get());
        AppStart.start(Save.getInstance().getLibraryName());
        Logs.get().setVersionName("1.2.3");
        Logs.get().init(RuntimeEnvironment.getApplication());
        AppStart.start(Logs.get().getLibraryName());

        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Logs.get().tag("Http").w("line1\nline2");
        } finally {
            System.setOut(console);
        }

        String text = out.toString("UTF-8");
        assertTrue(text, text.contains(" WARNING/Http 1.2.3 StringPrintable: line1\n"));
        assertTrue(text, text.contains(" WARNING/Http 1.2.3 StringPrintable: line2\n"));
    }
}
