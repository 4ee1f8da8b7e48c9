package com.brinorix.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.log.printable.ThrowablePrintable;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.Save;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    private final Sink sink = new Sink();

    static class Sink extends BaseLogger {
        final List<Loggable> entries = new ArrayList<>();

        @Override
        public synchronized void logLevel(Loggable loggable) {
            entries.add(loggable);
        }

        String text(int i) {
            return String.join("\n", entries.get(i).getPrintable().toLines());
        }
    }

    @Before
    public void setUp() throws Exception {
        AppStart.restart();
        AppStart.start(Save.getInstance().getLibraryName());
    }

    @Test
    public void eachLevelReachesTheRegisteredSinks() {
        Logs.get().add(sink);
        Logs.get().v("v");
        Logs.get().tag("Http").i("%s=%d", "a", 1);
        Logs.get().w(new IllegalStateException("w"));
        Logs.get().e("e");

        assertEquals(4, sink.entries.size());
        assertEquals(Level.VERBOSE, sink.entries.get(0).getLevel());
        assertEquals("Http", sink.entries.get(1).getTag());
        assertEquals("a=1", sink.text(1));
        assertTrue(sink.text(2).startsWith("java.lang.IllegalStateException: w"));
        assertEquals(Level.ERROR, sink.entries.get(3).getLevel());
    }

    @Test
    public void aModuleLevelSavedUnderLogLevelAppliesAfterARestart() throws Exception {
        Logs.get().setModuleLevel("File", Level.ERROR);

        AppStart.restart();
        // made before Save's database opens, as the program makes its "File" logger at start
        Logger file = Logs.get().createLogger("File");
        Logs.get().init(RuntimeEnvironment.getApplication());
        AppStart.start(Save.getInstance().getLibraryName(), Logs.get().getLibraryName());
        Logs.get().add(sink);
        file.w("dropped");
        file.e("kept");

        assertEquals(1, sink.entries.size());
        assertEquals("File", sink.entries.get(0).getTag());
        assertEquals("kept", sink.text(0));
    }

    @Test
    public void levelsFilterAtTheGroupAndAtEachSink() {
        Sink errors = new Sink();
        Logs.get().add(sink);
        Logs.get().add(errors);
        errors.setLevel(Level.ERROR);
        Logs.get().getLogger().setLevel(Level.INFO);

        Logs.get().v("v");
        Logs.get().i("i");
        Logs.get().e("e");

        assertEquals(2, sink.entries.size());
        assertEquals(1, errors.entries.size());
        assertEquals(Level.WARNING, Logs.get().getModuleLevel("Unset"));
        assertEquals(Level.WARNING.getIntValue(), Save.getInstance().create("log-level").getInt("Unset"));
    }

    @Test
    public void whatAnExecutorTaskThrowsIsLoggedOnceLogsIsInited() throws Exception {
        Logs.get().add(sink);
        Logs.get().init(RuntimeEnvironment.getApplication());
        AppStart.start(Logs.get().getLibraryName());

        Executors.getInstance().background(() -> {
            throw new IllegalArgumentException("task");
        });

        AppStart.await(() -> !sink.entries.isEmpty());
        assertEquals(Level.ERROR, sink.entries.get(0).getLevel());
        assertTrue(sink.entries.get(0).getPrintable() instanceof ThrowablePrintable);
    }
}
