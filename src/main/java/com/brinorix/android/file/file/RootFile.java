package com.brinorix.android.file.file;

import com.brinorix.android.file.singleton.Files;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟根目录：列出系统根目录和已挂载的外接存储；它本身不能读写、改名或删除
 */
public class RootFile extends FileWrapper {
    private static final RootFile instance = new RootFile();

    private RootFile() {
    }

    public static RootFile getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return "/";
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    @Override
    public boolean mkdirs() {
        return false;
    }

    @Override
    public FileWrapper createDir(String name) {
        return null;
    }

    @Override
    public FileWrapper createFile(String name) {
        return null;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean rename(String name) {
        return false;
    }

    /**
     * 每次调用都重新读取，外接存储插拔后列表随之变化
     */
    @Override
    public List<FileWrapper> listFiles() {
        List<FileWrapper> roots = new ArrayList<>();
        FileWrapper systemRoot = Files.getInstance().getSystemRoot();
        if (systemRoot != null) {
            roots.add(systemRoot);
        }
        for (FileWrapper root : FileFactoryManager.getInstance().getExternalRoots()) {
            if (root.exists() && !roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    @Override
    public InputStream createInputStream() {
        return null;
    }

    @Override
    public OutputStream createOutputStream() {
        return null;
    }

    @Override
    public int getPreferBufferSize() {
        return 0;
    }
}
