/*
 * Keeps a per-owner cache of shared-memory files, keyed first by owner and then by the root node
 * name of each data object. getAshmemFile looks up or opens a file with an AshmemProvider, which
 * supplies the layout JSON, a unique id and the memory itself; release drops one file and getFiles
 * returns a snapshot. On API 26 and below memory comes from a ParcelFileDescriptor opened as a
 * MemoryFile, on later versions from SharedMemory. All of this state lives in the single files
 * map.
 */
package com.brinorix.android.ashmem_client;

import android.content.Context;
import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.brinorix.android.ashmem_entity.AshmemFile;
import com.brinorix.android.ashmem_entity.DataNode;
import com.brinorix.android.ashmem_entity.MemoryFileMode;
import com.brinorix.android.ashmem_entity.MemoryFileUtil;
import com.brinorix.android.ashmem_entity.object.AshmemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AshmemClients extends InitializableObject {

    private static AshmemClients instance = null;

    public static AshmemClients getInstance() {
        if (instance == null) {
            instance = new AshmemClients();
        }
        return instance;
    }

    /**
     * Maps owner to (root node name to file). getAshmemFile adds entries and release removes them;
     * an owner's inner map stays even after it empties.
     */
    private final Map<String, Map<String, AshmemFile<?>>> files = new HashMap<>();

    private AshmemClients() {
        // can't
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }

    /**
     * 内存文件管理器
     *
     * @param owner         内存文件的所有者
     * @param ashmemObject  内存文件内数据对象
     * @param ashmemProvider 内存文件提供者
     * @param <T>           数据对象的类型
     * @return 内存文件对象
     */
    public <T extends AshmemObject> AshmemFile<T> getAshmemFile(String owner, final T ashmemObject, final AshmemProvider ashmemProvider) {
        // A missing owner, data object, root node or node name returns null before the cache is
        // touched.
        if (owner == null || owner.length() == 0) {
            return null;
        }
        if (ashmemObject == null) {
            return null;
        }
        final DataNode root = ashmemObject.getNode();
        if (root == null) {
            return null;
        }
        String name = root.getName();
        if (name == null || name.length() == 0) {
            return null;
        }
        if (!files.containsKey(owner)) {
            files.put(owner, new HashMap<String, AshmemFile<?>>());
        }
        Map<String, AshmemFile<?>> localFiles = files.get(owner);
        // With a provider present, a cached file is checked against the provider's current unique
        // id; a null or empty id, or one that differs, counts as a change. Example: cached id "a",
        // provider reports "b", so the provider is asked to create the file again from the local
        // memory with the old id "a", and the cached entry is kept.
        if (localFiles.containsKey(name) && ashmemProvider != null) {
            final AshmemFile<?> localFile = localFiles.get(name);
            final String latestUniqueId = ashmemProvider.getAshmemFileUniqueId(name);
            if (latestUniqueId == null || latestUniqueId.length() == 0 ||
                    !localFile.getUniqueId().contentEquals(latestUniqueId)) {
                // 版本变化了，需要重新创建
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    ParcelFileDescriptor fd = localFile.getMemoryFileDescriptor();
                    // On API 26 and below, a cached file with no descriptor is dropped, so the
                    // next block reopens it from the provider.
                    if (fd == null) {
                        localFiles.remove(name);
                    } else {
                        ashmemProvider.createAshmemFile(name, fd, localFile.getUniqueId());
                    }
                } else {
                    ashmemProvider.createAshmemFile(name, localFile.getMemory(), localFile.getUniqueId());
                }
            }
        }
        // 创建本地共享内存文件
        if (!localFiles.containsKey(name) && ashmemProvider != null) {
            // The format JSON must parse into a DataNode, whose capacity sizes the MemoryFile; a
            // null format, unparsable node, missing descriptor or memory, or failed open caches
            // nothing and leads to a null return.
            String format = ashmemProvider.getAshmemFileFormat(name);
            if (format != null) {
                final DataNode dataNode = DataNode.fromJson(format);
                if (dataNode != null) {
                    final String uniqueId = ashmemProvider.getAshmemFileUniqueId(name);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                        ParcelFileDescriptor fd = ashmemProvider.getAshmemFileDescriptor(name);
                        if (fd != null) {
                            MemoryFile mf = MemoryFileUtil.openMemoryFile(fd.getFileDescriptor(), dataNode.getCapacity(), MemoryFileMode.READ_WRITE);
                            if (mf != null) {
                                AshmemFile<T> file = new AshmemFile<>(mf, ashmemObject, dataNode);
                                file.setUniqueId(uniqueId);
                                localFiles.put(name, file);
                                files.put(owner, localFiles);
                            }
                        }
                    } else {
                        SharedMemory mf = ashmemProvider.getAshmem(name);
                        if (mf != null) {
                            AshmemFile<T> file = new AshmemFile<>(mf, ashmemObject, dataNode);
                            file.setUniqueId(uniqueId);
                            localFiles.put(name, file);
                            files.put(owner, localFiles);
                        }
                    }
                }
            }
        }
        AshmemFile<?> file = localFiles.get(name);
        if (file != null) {
            // One name holds one file per owner, so asking for it with a data object of another
            // class throws rather than returning a mistyped file.
            if (!file.getData().getClass().equals(ashmemObject.getClass())) {
                throw new IllegalArgumentException("There are multiple ashmem file with name:" + name);
            }
            //noinspection unchecked
            return (AshmemFile<T>) file;
        }
        return null;
    }

    /**
     * 释放共享内存文件
     *
     * @param owner 拥有者
     * @param localFile  要释放的内存文件
     */
    public <T extends AshmemObject> void release(String owner, AshmemFile<T> localFile) {
        // Matches by identity, then releases and removes only the first match; an unknown owner or
        // file is ignored.
        if (files.containsKey(owner)) {
            Map<String, AshmemFile<?>> localFiles = files.get(owner);
            Iterator<Map.Entry<String, AshmemFile<?>>> iterator = localFiles.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AshmemFile<?>> next = iterator.next();
                if (next.getValue() == localFile) {
                    next.getValue().release();
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public Map<String, List<AshmemFile<?>>> getFiles() {
        // Copies each owner's files into a new list, so changing the result does not change the
        // cache, though the AshmemFile objects themselves are shared.
        Map<String, List<AshmemFile<?>>> result = new HashMap<>();
        for (Map.Entry<String, Map<String, AshmemFile<?>>> entry : this.files.entrySet()) {
            String key = entry.getKey();
            Map<String, AshmemFile<?>> files = entry.getValue();
            if (files != null) {
                result.put(key, new ArrayList<>(files.values()));
            }
        }
        return result;
    }

}
