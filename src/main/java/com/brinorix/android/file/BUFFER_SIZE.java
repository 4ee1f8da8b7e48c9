package com.brinorix.android.file;

/**
 * 缓冲区尺寸
 */
public enum BUFFER_SIZE {
    BUFFER_8KB(8 * 1024),
    BUFFER_16KB(16 * 1024),
    BUFFER_32KB(32 * 1024),
    BUFFER_64KB(64 * 1024);

    private final int size;

    BUFFER_SIZE(int size) {
        this.size = size;
    }

    /**
     * 字节数
     */
    public int getSize() {
        return size;
    }
}
