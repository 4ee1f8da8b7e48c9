package com.brinorix.android.file.file;

import com.brinorix.android.file.file.java_file.JavaFileWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 按路径得到 FileWrapper：空路径是虚拟根目录 RootFile，其余是本地文件；
 * 外接存储的根目录由 UsbUtil / DocumentFileUtil 登记，位于其下的文件 isExternal() 为 true
 */
public class FileFactoryManager {
    private static final FileFactoryManager instance = new FileFactoryManager();

    private final List<String> externalRoots = new ArrayList<>();

    private FileFactoryManager() {
    }

    public static FileFactoryManager getInstance() {
        return instance;
    }

    public FileWrapper getFile(String path) {
        if (path == null || path.isEmpty()) {
            return RootFile.getInstance();
        }
        return new JavaFileWrapper(path);
    }

    public synchronized void addExternalRoot(File root) {
        String path = root.getAbsolutePath();
        if (!externalRoots.contains(path)) {
            externalRoots.add(path);
        }
    }

    public synchronized List<FileWrapper> getExternalRoots() {
        List<FileWrapper> roots = new ArrayList<>();
        for (String path : externalRoots) {
            roots.add(new JavaFileWrapper(path));
        }
        return roots;
    }

    public synchronized boolean isExternal(String path) {
        for (String root : externalRoots) {
            if (path.equals(root) || path.startsWith(root + File.separator)) {
                return true;
            }
        }
        return false;
    }
}
