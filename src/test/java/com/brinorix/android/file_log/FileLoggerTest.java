package com.brinorix.android.file_log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void writesEachLoggedLineToTodaysFile() throws Exception {
        FileLogger logger = FileLogger.create().rootDir(new JavaFileWrapper(temp.getRoot())).build();

        logger.tag("File").i("opened %s", "a.txt");
        logger.e("first\nsecond");

        List<String> lines = java.nio.file.Files.readAllLines(dayFile(System.currentTimeMillis()).toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("INFO/File") && lines.get(0).endsWith("opened a.txt"));
        assertTrue(lines.get(2), lines.get(2).contains("ERROR") && lines.get(2).endsWith("second"));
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
