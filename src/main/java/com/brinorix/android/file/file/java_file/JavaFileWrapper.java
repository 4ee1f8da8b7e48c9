package com.brinorix.android.file.file.java_file;

import com.brinorix.android.file.file.FileFactoryManager;
import com.brinorix.android.file.file.FileWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * java.io.File 实现的 FileWrapper
 */
public class JavaFileWrapper extends FileWrapper {
    private File file;

    public JavaFileWrapper(File file) {
        this.file = file;
    }

    public JavaFileWrapper(String path) {
        this(new File(path));
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isExternal() {
        return FileFactoryManager.getInstance().isExternal(getPath());
    }

    @Override
    public boolean mkdirs() {
        return file.mkdirs();
    }

    @Override
    public FileWrapper createDir(String name) {
        File dir = new File(file, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new JavaFileWrapper(dir);
    }

    @Override
    public FileWrapper createFile(String name) {
        return new JavaFileWrapper(new File(file, name));
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public boolean rename(String name) {
        File target = new File(file.getParentFile(), name);
        if (file.renameTo(target)) {
            file = target;
            return true;
        }
        return false;
    }

    @Override
    public List<FileWrapper> listFiles() {
        List<FileWrapper> result = new ArrayList<>();
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            for (File child : children) {
                result.add(new JavaFileWrapper(child));
            }
        }
        return result;
    }

    @Override
    public InputStream createInputStream() {
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public OutputStream createOutputStream() {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getPreferBufferSize() {
        return 0;
    }
}
