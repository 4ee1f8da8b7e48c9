package com.brinorix.android.file.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;

import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.singleton.Files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 资产与本地文件的读写、复制、移动、删除和容量查询
 */
public class FileUtil extends InitializableObject {
    private static final FileUtil instance = new FileUtil();

    private FileUtil() {
    }

    public static FileUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    /**
     * 把资产文件(或资产目录及其内容)复制为 destDir 下名为 destFileName 的文件(或目录)；失败返回 null
     */
    public FileWrapper copyAssets(String assetFileName, String destFileName, FileWrapper destDir) {
        Context context = getContext();
        if (context == null || destDir == null) {
            return null;
        }
        FileWrapper dest = destDir.createFile(destFileName);
        return copyAsset(context.getAssets(), assetFileName, dest) ? dest : null;
    }

    private boolean copyAsset(AssetManager assets, String assetName, FileWrapper dest) {
        try {
            String[] children = assets.list(assetName);
            if (children != null && children.length > 0) {
                if (!dest.exists() && !dest.mkdirs()) {
                    return false;
                }
                for (String child : children) {
                    if (!copyAsset(assets, assetName + "/" + child, dest.createFile(child))) {
                        return false;
                    }
                }
                return true;
            }
            return write(assets.open(assetName), dest);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 资产文件或资产目录是否存在
     */
    public boolean findAssets(Context context, String assetFileName) {
        AssetManager assets = context.getAssets();
        try (InputStream ignored = assets.open(assetFileName)) {
            return true;
        } catch (IOException e) {
            try {
                String[] children = assets.list(assetFileName);
                return children != null && children.length > 0;
            } catch (IOException ex) {
                return false;
            }
        }
    }

    /**
     * 以 UTF-8 读出资产文件，失败返回空字符串
     */
    public String readAsset(Context context, String assetFileName) {
        try {
            return new String(read(context.getAssets().open(assetFileName)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 以 UTF-8 读出文件，失败返回空字符串
     */
    public String readFile(FileWrapper file) {
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * 失败返回空数组
     */
    public byte[] readBytes(FileWrapper file) {
        InputStream inputStream = file.createInputStream();
        if (inputStream == null) {
            return new byte[0];
        }
        try {
            return read(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * 目录连同其内容一起删除
     */
    public boolean delete(FileWrapper file) {
        if (file.isDirectory()) {
            for (FileWrapper child : file.listFiles()) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * destFile 是已存在的目录时，复制到其下同名处；否则复制为 destFile。目录连同其内容一起复制
     */
    public boolean copy(FileWrapper srcFile, FileWrapper destFile) {
        FileWrapper target = destFile.isDirectory() ? destFile.createFile(srcFile.getName()) : destFile;
        if (srcFile.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            for (FileWrapper child : srcFile.listFiles()) {
                if (!copy(child, target.createFile(child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        InputStream inputStream = srcFile.createInputStream();
        return inputStream != null && write(inputStream, target);
    }

    /**
     * 移动到 destDir 下同名处：先尝试直接改路径，不行(如跨存储)再复制后删除源文件
     */
    public boolean move(FileWrapper srcFile, FileWrapper destDir) {
        FileWrapper target = destDir.createFile(srcFile.getName());
        if (!srcFile.isExternal() && !target.isExternal()
                && new File(srcFile.getPath()).renameTo(new File(target.getPath()))) {
            return true;
        }
        return copy(srcFile, target) && delete(srcFile);
    }

    public boolean writeFile(FileWrapper file, String content) {
        return writeFile(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 覆盖写入，父目录不存在时先创建
     */
    public boolean writeFile(FileWrapper file, byte[] content) {
        OutputStream outputStream = file.createOutputStream();
        if (outputStream == null) {
            return false;
        }
        try (OutputStream out = outputStream) {
            out.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 文件所在存储的总字节数，无法获取时为 0
     */
    public long getCapacity(FileWrapper file) {
        try {
            return new StatFs(file.getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 文件所在存储的可用字节数，无法获取时为 0
     */
    public long getFreeSpace(FileWrapper file) {
        try {
            return new StatFs(file.getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 例如 512B、1.50KB、2.00GB
     */
    public String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + units[0] : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    private byte[] read(InputStream inputStream) throws IOException {
        try (InputStream in = inputStream; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[Files.getInstance().getBufferSize().getSize()];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    private boolean write(InputStream inputStream, FileWrapper dest) {
        OutputStream outputStream = dest.createOutputStream();
        try (InputStream in = inputStream) {
            if (outputStream == null) {
                return false;
            }
            try (OutputStream out = outputStream) {
                byte[] buffer = new byte[Files.getInstance().getBufferSize().getSize()];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
