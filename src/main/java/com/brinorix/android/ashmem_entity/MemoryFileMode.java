package com.brinorix.android.ashmem_entity;

/**
 * Access mode of a MemoryFile opened from a descriptor, as the hidden MemoryFile constructor spells
 * it.
 */
public enum MemoryFileMode {
    READ_WRITE("rw");

    private final String mode;

    MemoryFileMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
