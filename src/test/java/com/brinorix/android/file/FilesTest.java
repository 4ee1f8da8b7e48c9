package com.brinorix.android.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.file.java_file.JavaFileWrapper;
import com.brinorix.android.file.singleton.Files;
import com.brinorix.android.file.util.FileUtil;
import com.brinorix.android.file.util.MimeTypeUtil;
import com.brinorix.android.file.util.RootDirUtil;
import com.brinorix.android.file.util.ZipUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Files files = Files.getInstance();
    private Application app;
    private FileWrapper root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // targetSdk 34 on SDK 35: app mode, so init runs at once under the given root
        files.setRootDir(new JavaFileWrapper(temp.newFolder("root")));
        files.init(app);
        root = files.getRootDir();
    }

    @After
    public void tearDown() {
        // the singletons keep their first context: re-arm them for the next test's Application
        files.destroy(app);
        RootDirUtil.getInstance().destroy(app);
        FileUtil.getInstance().destroy(app);
        ZipUtil.getInstance().destroy(app);
        MimeTypeUtil.getInstance().destroy(app);
    }

    @Test
    public void readsAnAsset() throws Exception {
        File apk = temp.newFile("assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/hello.txt"));
            zip.write("你好 asset".getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };

        assertEquals("你好 asset", files.readAsset(context, "hello.txt"));
        assertEquals("", files.readAsset(context, "missing.txt"));
        assertTrue(files.findAssets(context, "hello.txt"));
    }

    @Test
    public void writesReadsCopiesMovesRenamesAndDeletesUnderTheRoot() {
        FileWrapper dir = files.createDir(root, "docs");
        FileWrapper note = dir.createFile("note.txt");
        files.writeFile(note, "第一行\nsecond");
        assertEquals("第一行\nsecond", files.readFile(note));
        assertEquals("第一行\nsecond", files.readFile(note.getPath()));

        FileWrapper backup = files.createDir(root, "backup");
        files.copy(note, backup);
        FileWrapper copied = backup.createFile("note.txt");
        assertArrayEquals(files.readBytes(note), files.readBytes(copied));

        FileWrapper archive = files.createDir(root, "archive");
        files.move(dir, archive);
        assertFalse(dir.exists());
        FileWrapper moved = archive.createFile("docs").createFile("note.txt");
        assertEquals("第一行\nsecond", files.readFile(moved));

        files.rename(moved, "renamed.txt");
        assertEquals("renamed.txt", moved.getName());
        assertTrue(archive.createFile("docs").createFile("renamed.txt").exists());

        files.delete(archive);
        assertFalse(archive.exists());
        assertTrue(copied.exists());
    }

    @Test
    public void copiesToTheCacheFolderReplacingAnOlderCopy() {
        FileWrapper source = root.createFile("data.db");
        files.writeFile(source, "new");
        FileWrapper cacheDir = root.createFile("external_cache");
        files.writeFile(cacheDir.createFile("data.db"), "old content");

        FileWrapper cached = files.copyToCache(source);

        assertEquals(cacheDir.createFile("data.db"), cached);
        assertEquals("new", files.readFile(cached));
    }

    @Test
    public void zipsAndUnzipsAFolder() {
        FileWrapper src = files.createDir(root, "src");
        files.writeFile(src.createFile("a.txt"), "A");
        files.writeFile(files.createDir(src, "sub").createFile("b.txt"), "B");
        FileWrapper zip = root.createFile("src.zip");

        files.zip(src, zip);
        FileWrapper out = root.createFile("out");
        files.unzip(zip, out);

        assertEquals("A", files.readFile(out.createFile("a.txt")));
        assertEquals("B", files.readFile(out.createFile("sub").createFile("b.txt")));
        assertEquals("B", files.readZipStr(zip.getPath(), "sub/b.txt"));
    }

    @Test
    public void unzipSkipsEntriesThatLeaveTheTargetFolder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("../evil.txt"));
            zip.write('x');
            zip.putNextEntry(new ZipEntry("ok.txt"));
            zip.write('y');
        }
        FileWrapper out = root.createFile("out");

        files.unzip(new ByteArrayInputStream(bytes.toByteArray()), out);

        assertEquals("y", files.readFile(out.createFile("ok.txt")));
        assertFalse(root.createFile("evil.txt").exists());
    }

    @Test
    public void givesTheMimeTypeOfAPathOrAnExtension() {
        assertEquals("text/plain", files.getMimeType("/sdcard/logs/2024-01-01.TXT"));
        assertEquals("application/x-sqlite3", files.getMimeType("/data/app.db"));
        assertEquals("image/png", MimeTypeUtil.getInstance().getMimeType("png"));
        assertEquals(null, files.getMimeType("/data/README"));
    }
}
