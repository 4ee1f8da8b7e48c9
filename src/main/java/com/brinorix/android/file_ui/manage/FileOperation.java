package com.brinorix.android.file_ui.manage;

import com.brinorix.android.file.file.FileWrapper;

/**
 * 对单个文件的操作(长按文件时给出)
 */
public class FileOperation {
    public enum Type {
        OPEN("打开"),
        RENAME("重命名"),
        COPY("复制"),
        MOVE("移动"),
        DELETE("删除");

        private final String name;

        Type(String name) {
            this.name = name;
        }
    }

    private final Type type;
    private final FileWrapper file;
    private final boolean enabled;

    public FileOperation(Type type, FileWrapper file, boolean enabled) {
        this.type = type;
        this.file = file;
        this.enabled = enabled;
    }

    public Type getType() {
        return type;
    }

    public FileWrapper getFile() {
        return file;
    }

    public String getName() {
        return type.name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
