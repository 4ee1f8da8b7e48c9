package com.brinorix.android.disk_lru_cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DiskLruCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void put(DiskLruCache cache, String key, String body, String mime) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        for (int i = 0; i < 2; i++) {
            OutputStream out = editor.newOutputStream(i);
            out.write((i == 0 ? body : mime).getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        editor.commit();
    }

    @Test
    public void keepsValuesAcrossReopenAndEvictsLeastRecentlyUsed() throws Exception {
        File dir = folder.newFolder("cache");
        DiskLruCache cache = DiskLruCache.open(new JavaFileWrapper(dir), 1, 2, 20);
        put(cache, "a", "aaaaa", "x/a");
        put(cache, "b", "bbbbb", "x/b");
        assertEquals("x/a", cache.get("a").getString(1));
        // 24 bytes in all: b, the least recently used, goes.
        put(cache, "c", "ccccc", "x/c");
        assertNull(cache.get("b"));

        DiskLruCache reopened = DiskLruCache.open(new JavaFileWrapper(dir), 1, 2, 20);
        DiskLruCache.Snapshot snapshot = reopened.get("a");
        assertEquals("aaaaa", new String(snapshot.getInputStream(0).readAllBytes(), StandardCharsets.UTF_8));
        assertNotNull(reopened.get("c"));

        // Another app version empties the cache.
        assertNull(DiskLruCache.open(new JavaFileWrapper(dir), 2, 2, 20).get("a"));
    }

    @Test(expected = IllegalStateException.class)
    public void newEntryNeedsEveryValue() throws Exception {
        DiskLruCache cache = DiskLruCache.open(new JavaFileWrapper(folder.newFolder()), 1, 2, 100);
        DiskLruCache.Editor editor = cache.edit("a");
        editor.newOutputStream(0).close();
        editor.commit();
    }
}
