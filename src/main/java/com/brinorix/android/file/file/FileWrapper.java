package com.brinorix.android.file.file;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件抽象：本地文件(JavaFileWrapper)与虚拟根目录(RootFile)都以此类型出现；
 * 两个 FileWrapper 路径相同即相等
 */
public abstract class FileWrapper {

    public abstract String getName();

    public abstract String getPath();

    public abstract boolean exists();

    public abstract boolean isDirectory();

    /**
     * 是否位于外接存储(U盘、SD卡)上；这类文件不一定能按路径直接打开
     */
    public abstract boolean isExternal();

    public abstract boolean mkdirs();

    /**
     * 返回本目录下名为 name 的子目录(不存在时创建)，失败返回 null
     */
    public abstract FileWrapper createDir(String name);

    /**
     * 返回本目录下名为 name 的文件对象(不创建文件)
     */
    public abstract FileWrapper createFile(String name);

    public abstract boolean delete();

    /**
     * 在同一目录下改名，成功后本对象指向新名字
     */
    public abstract boolean rename(String name);

    /**
     * 子文件，目录在前、按名字排序；不是目录时为空列表
     */
    public abstract List<FileWrapper> listFiles();

    /**
     * 打开失败时返回 null
     */
    public abstract InputStream createInputStream();

    /**
     * 覆盖写入，必要时先建父目录；失败时返回 null
     */
    public abstract OutputStream createOutputStream();

    /**
     * 读取本文件时建议的缓冲区大小；不大于 0 表示沿用 Files 的缓冲区设置
     */
    public abstract int getPreferBufferSize();

    /**
     * 最后一个 '.' 之后的小写扩展名，没有时为空字符串
     */
    public String getExtension() {
        String name = getName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileWrapper)) {
            return false;
        }
        String path = getPath();
        return path != null && path.equals(((FileWrapper) o).getPath());
    }

    @Override
    public int hashCode() {
        String path = getPath();
        return path == null ? 0 : path.hashCode();
    }
}
