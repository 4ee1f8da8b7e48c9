package com.brinorix.android.ashmem_entity;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * MemoryFile over a descriptor from another process, for API 26 and lower, where SharedMemory is
 * missing. Both members reach MemoryFile's hidden API by reflection; failures give null.
 */
public class MemoryFileUtil {

    /**
     * Maps a descriptor received from another process, through the hidden constructor
     * MemoryFile(FileDescriptor, int, String).
     */
    public static MemoryFile openMemoryFile(FileDescriptor fd, int length, MemoryFileMode mode) {
        if (fd == null || mode == null) {
            return null;
        }
        try {
            Constructor<MemoryFile> constructor = MemoryFile.class.getDeclaredConstructor(FileDescriptor.class, int.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(fd, length, mode.getMode());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A duplicate of the file's descriptor: the binder closes what it sends as a return value, and
     * the MemoryFile's own descriptor must stay open.
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) {
        if (memoryFile == null) {
            return null;
        }
        try {
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            method.setAccessible(true);
            return ParcelFileDescriptor.dup((FileDescriptor) method.invoke(memoryFile));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
