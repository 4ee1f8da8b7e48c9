/*
 * Keeps the older AshmemReaderWriter name usable. Each constructor forwards unchanged to the
 * matching AshmemFile constructor, so client or server mode follows from whether a service node is
 * passed.
 */
package com.brinorix.android.ashmem_entity;

import android.os.MemoryFile;
import android.os.SharedMemory;

import com.brinorix.android.ashmem_entity.object.AshmemObject;

@Deprecated
public final class AshmemReaderWriter<T extends AshmemObject> extends AshmemFile<T> {

    public AshmemReaderWriter(MemoryFile memoryFile, T data, DataNode serviceNode) {
        super(memoryFile, data, serviceNode);
    }

    public AshmemReaderWriter(SharedMemory memory, T data, DataNode serviceNode) {
        super(memory, data, serviceNode);
    }

    public AshmemReaderWriter(MemoryFile memoryFile, T data) {
        super(memoryFile, data);
    }

    public AshmemReaderWriter(SharedMemory memory, T data) {
        super(memory, data);
    }
}
