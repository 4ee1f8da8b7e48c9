package com.brinorix.android.disk_lru_cache;

import com.brinorix.android.file.file.FileWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 磁盘LRU缓存：每个key存valueCount个值，总大小超过maxSize时删除最久未使用的条目。
 * <p>
 * Value i of a key is the file "key.i" in the directory. A file's last-modified time records its
 * last use, so the order survives a restart. Writes go to temporary files first and replace the
 * entry only on commit. A version file holds appVersion and valueCount; when either changes the
 * cache is emptied.
 */
public final class DiskLruCache {
    private static final String VERSION_FILE = "version";
    private static final String TMP_SUFFIX = ".tmp";
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private long size;
    private int nextEditorId;
    /**
     * Access order: the first entry is the one used longest ago.
     */
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, creating it if needed, and loads the entries already
     * there.
     */
    public static DiskLruCache open(FileWrapper directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        DiskLruCache cache = new DiskLruCache(new File(directory.getPath()), valueCount, maxSize);
        cache.load(appVersion + " " + valueCount);
        return cache;
    }

    private void load(String version) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        if (!version.equals(versionFile.exists() ? readString(new FileInputStream(versionFile)) : null)) {
            deleteFiles(directory.listFiles());
            try (OutputStream out = new FileOutputStream(versionFile)) {
                out.write(version.getBytes(StandardCharsets.UTF_8));
            }
        }

        File[] files = directory.listFiles();
        List<String> keys = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(TMP_SUFFIX)) {
                // Left by an edit that never committed.
                file.delete();
            } else if (name.endsWith(".0")) {
                keys.add(name.substring(0, name.length() - 2));
            }
        }
        // Oldest use first, so the map's order matches the files' use times.
        final Map<String, Long> used = new LinkedHashMap<>();
        for (String key : keys) {
            used.put(key, new File(directory, key + ".0").lastModified());
        }
        keys.sort((a, b) -> Long.compare(used.get(a), used.get(b)));
        for (String key : keys) {
            long[] lengths = new long[valueCount];
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File file = valueFile(key, i);
                complete &= file.isFile();
                lengths[i] = file.length();
            }
            if (complete) {
                entries.put(key, lengths);
                size += sum(lengths);
            } else {
                removeFiles(key);
            }
        }
        trimToSize();
    }

    /**
     * The entry's values, or null when the key has none. Reading marks it as the most recently
     * used.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkKey(key);
        if (entries.get(key) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (IOException e) {
            // A value file was removed behind the cache's back: the entry is dropped.
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            remove(key);
            return null;
        }
        valueFile(key, 0).setLastModified(System.currentTimeMillis());
        return new Snapshot(ins);
    }

    /**
     * An editor that writes a new version of the entry. A new entry needs every value written
     * before commit; for an existing one, values not written keep their old content.
     */
    public synchronized Editor edit(String key) {
        checkKey(key);
        return new Editor(key, nextEditorId++);
    }

    private synchronized void commit(Editor editor) throws IOException {
        long[] old = entries.get(editor.key);
        for (int i = 0; i < valueCount; i++) {
            if (!editor.written[i] && old == null) {
                editor.deleteTmpFiles();
                throw new IllegalStateException("Newly created entry didn't create value for index " + i);
            }
        }
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(editor.key, i);
            if (editor.written[i]) {
                File tmp = editor.tmpFile(i);
                if (!tmp.renameTo(file)) {
                    editor.deleteTmpFiles();
                    throw new IOException("Cannot write " + file);
                }
            }
            lengths[i] = file.length();
        }
        valueFile(editor.key, 0).setLastModified(System.currentTimeMillis());
        size += sum(lengths) - (old != null ? sum(old) : 0);
        entries.put(editor.key, lengths);
        trimToSize();
    }

    private void remove(String key) {
        long[] lengths = entries.remove(key);
        if (lengths != null) {
            size -= sum(lengths);
        }
        removeFiles(key);
    }

    private void trimToSize() {
        // Through the entries, since get() on an access-ordered map would reorder it.
        Iterator<Map.Entry<String, long[]>> iterator = entries.entrySet().iterator();
        while (size > maxSize && iterator.hasNext()) {
            Map.Entry<String, long[]> eldest = iterator.next();
            size -= sum(eldest.getValue());
            iterator.remove();
            removeFiles(eldest.getKey());
        }
    }

    private void removeFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private static void checkKey(String key) {
        if (key == null || !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    private static long sum(long[] lengths) {
        long total = 0;
        for (long length : lengths) {
            total += length;
        }
        return total;
    }

    private static void deleteFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFiles(file.listFiles());
                }
                file.delete();
            }
        }
    }

    private static String readString(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The values of an entry as they were when get was called; a later commit or eviction does
     * not change what it reads.
     */
    public final class Snapshot {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * The open stream of value index; the reader closes it.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        /**
         * Reads value index whole, as UTF-8, and closes its stream.
         */
        public String getString(int index) throws IOException {
            return readString(ins[index]);
        }
    }

    /**
     * Writes the values of one entry; nothing shows in the cache until commit.
     */
    public final class Editor {
        private final String key;
        private final int id;
        private final boolean[] written = new boolean[valueCount];

        private Editor(String key, int id) {
            this.key = key;
            this.id = id;
        }

        /**
         * A stream that replaces value index; close it before commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            written[index] = true;
            return new FileOutputStream(tmpFile(index));
        }

        public void commit() throws IOException {
            DiskLruCache.this.commit(this);
        }

        private File tmpFile(int index) {
            return new File(directory, key + "." + index + "." + id + TMP_SUFFIX);
        }

        private void deleteTmpFiles() {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(i).delete();
            }
        }
    }
}
