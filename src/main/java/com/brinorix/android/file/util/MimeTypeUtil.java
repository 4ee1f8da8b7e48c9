package com.brinorix.android.file.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 由扩展名(或带扩展名的文件名、路径)得到 MIME 类型；先查本表，再查系统的 MimeTypeMap，都没有时返回 null
 */
public class MimeTypeUtil extends InitializableObject {
    private static final MimeTypeUtil instance = new MimeTypeUtil();

    private final Map<String, String> mimeTypes = new HashMap<>();

    private MimeTypeUtil() {
        // 各文件阅读器按这些类型登记，系统表里可能没有或不同
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("log", "text/plain");
        mimeTypes.put("json", "application/json");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("bmp", "image/bmp");
        mimeTypes.put("db", "application/x-sqlite3");
        mimeTypes.put("sqlite", "application/x-sqlite3");
        mimeTypes.put("sqlite3", "application/x-sqlite3");
        mimeTypes.put("apk", "application/vnd.android.package-archive");
        mimeTypes.put("zip", "application/zip");
    }

    public static MimeTypeUtil getInstance() {
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
    }

    @Override
    protected void doDestroyWork(Context context) {
    }

    public String getMimeType(String pathOrExtension) {
        if (pathOrExtension == null) {
            return null;
        }
        String name = pathOrExtension.substring(pathOrExtension.lastIndexOf('/') + 1);
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (extension.isEmpty()) {
            return null;
        }
        String type = mimeTypes.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
