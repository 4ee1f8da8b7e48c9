package com.brinorix.android.file;

/**
 * 选择文件的参数：write 为 true 时新建文档(name 为建议的文件名)，否则选择已有文件；
 * type 为 MIME 类型，types 为可选的多个 MIME 类型
 */
public class FileChooserParams {
    private final String message;
    private final boolean write;
    private final String type;
    private final String name;
    private final String[] types;

    private FileChooserParams(Builder builder) {
        message = builder.message;
        write = builder.write;
        type = builder.type;
        name = builder.name;
        types = builder.types;
    }

    public static Builder create() {
        return new Builder();
    }

    public String getMessage() {
        return message;
    }

    public boolean isWrite() {
        return write;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String[] getTypes() {
        return types;
    }

    public static class Builder {
        private String message;
        private boolean write;
        private String type;
        private String name;
        private String[] types;

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder write(boolean write) {
            this.write = write;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder types(String[] types) {
            this.types = types;
            return this;
        }

        public FileChooserParams build() {
            return new FileChooserParams(this);
        }
    }
}
