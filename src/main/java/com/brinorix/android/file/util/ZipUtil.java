package com.brinorix.android.file.util;

import android.content.Context;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩与解压：压缩目录时条目名相对于该目录，解压时按条目名在目标目录下重建
 */
public class ZipUtil extends InitializableObject {
    private static final ZipUtil instance = new ZipUtil();

    private ZipUtil() {
    }

    public static ZipUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * 把目录 srcDir 的内容(或单个文件)压缩为 destFile
     */
    public boolean zip(FileWrapper srcDir, FileWrapper destFile) {
        OutputStream outputStream = destFile.createOutputStream();
        if (outputStream == null) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(outputStream)) {
            if (srcDir.isDirectory()) {
                for (FileWrapper child : srcDir.listFiles()) {
                    add(zos, child, "");
                }
            } else {
                add(zos, srcDir, "");
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void add(ZipOutputStream zos, FileWrapper file, String prefix) throws IOException {
        String name = prefix + file.getName();
        if (file.isDirectory()) {
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            for (FileWrapper child : file.listFiles()) {
                add(zos, child, name + "/");
            }
            return;
        }
        InputStream inputStream = file.createInputStream();
        if (inputStream == null) {
            throw new IOException("无法读取 " + file.getPath());
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = inputStream) {
            copy(in, zos);
        }
        zos.closeEntry();
    }

    public boolean unzip(FileWrapper srcFile, FileWrapper destDir) {
        InputStream inputStream = srcFile.createInputStream();
        return inputStream != null && unzip(inputStream, destDir);
    }

    /**
     * 解压到 destDir(不存在时创建)；会落到 destDir 之外的条目(如 ../x)被跳过。流总会被关闭
     */
    public boolean unzip(InputStream zipStream, FileWrapper destDir) {
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String base = destDir.getPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(zipStream)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(base, entry.getName());
                if (!target.getCanonicalPath().startsWith(new File(base).getCanonicalPath() + File.separator)) {
                    continue;
                }
                FileWrapper file = Files.getInstance().getFile(target.getPath());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                OutputStream outputStream = file.createOutputStream();
                if (outputStream == null) {
                    return false;
                }
                try (OutputStream out = outputStream) {
                    copy(zis, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[Files.getInstance().getBufferSize().getSize()];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
