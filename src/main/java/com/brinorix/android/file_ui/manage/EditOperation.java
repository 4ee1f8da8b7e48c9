package com.brinorix.android.file_ui.manage;

/**
 * 当前目录的编辑操作，由 FileManager 按状态给出是否可用
 */
public class EditOperation {
    public enum Type {
        CREATE_DIR("新建文件夹"),
        SELECT("选择"),
        COPY("复制"),
        MOVE("移动"),
        DELETE("删除"),
        PASTE("粘贴"),
        CANCEL("取消");

        private final String name;

        Type(String name) {
            this.name = name;
        }
    }

    private final Type type;
    private final boolean enabled;

    public EditOperation(Type type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return type.name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
