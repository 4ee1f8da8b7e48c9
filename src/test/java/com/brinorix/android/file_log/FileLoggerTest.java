package com.brinorix.android.file_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.room.AppStart;
import com.brinorix.android.save.Save;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File dayFile(long time) {
        return new File(temp.getRoot(), "log/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time)) + ".log");
    }

    @Test
    public void theObserverAddsOneFileSinkThatWritesWhatIsLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.restart();
        Files.getInstance().setRootDir(new JavaFileWrapper(temp.getRoot()));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Permissions.getInstance().init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AppStart.start(Save.getInstance().getLibraryName());

        new LibraryActivityObserver().afterCreate(activity);
        new LibraryActivityObserver().afterCreate(activity);
        Logs.get().init(app);
        AppStart.start(Logs.get().getLibraryName());
        shadowOf(Looper.getMainLooper()).idle();
        Logs.get().tag("File").i("opened %s", "a.txt");
        Logs.get().e("first\nsecond");

        assertEquals(1, Logs.get().getLoggers().stream().filter(logger -> logger instanceof FileLogger).count());
        List<String> lines = java.nio.file.Files.readAllLines(dayFile(System.currentTimeMillis()).toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("INFO/File") && lines.get(0).endsWith("opened a.txt"));
        assertTrue(lines.get(2), lines.get(2).contains("ERROR") && lines.get(2).endsWith("second"));
        Logs.get().destroy(app);
        Permissions.getInstance().destroy(app);
    }

    @Test
    public void dayFilesOlderThanTheStorageTimeAreDeleted() throws Exception {
        long now = System.currentTimeMillis();
        File old = dayFile(now - 10 * DAY);
        File recent = dayFile(now - DAY);
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile() && recent.createNewFile());

        new FileLogger.Builder().rootDir(new JavaFileWrapper(temp.getRoot())).storageTime(0).build();
        assertTrue(old.exists());

        new FileLogger.Builder().rootDir(new JavaFileWrapper(temp.getRoot())).storageTime(7 * DAY).build();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
