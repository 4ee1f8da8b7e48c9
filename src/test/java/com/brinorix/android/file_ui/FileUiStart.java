package com.brinorix.android.file_ui;

import androidx.core.content.FileProvider;

import com.brinorix.android.boilerplate.ProgramStart;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file_ui.open_file.OpenFileManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Starts the program as a new process finds it. Singletons live on across tests: OpenFileManager
 * keeps the first activity, FileProvider the folders it shares, Files its root; here they are set
 * again for this test's activity and storage.
 */
public final class FileUiStart {
    private FileUiStart() {
    }

    public static ProgramStart start() throws Exception {
        OpenFileManager.getInstance().destroy(RuntimeEnvironment.getApplication());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ProgramStart program = ProgramStart.start();
        Files.getInstance().setRootDir(new JavaFileWrapper(program.activity().getExternalFilesDir(null)));
        return program;
    }

    public static File root() {
        return new File(Files.getInstance().getRootDir().getPath());
    }

    public static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
