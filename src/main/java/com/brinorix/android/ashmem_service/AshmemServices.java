/*
 * Keeps one process-wide registry of named shared-memory files and the data objects laid out in
 * them. A caller first registers an AshmemObject with setAshmemObject() and then calls one of the
 * createAshmemFile() overloads with the same object. Those overloads create or wrap a MemoryFile
 * at API level O and below, or a SharedMemory above it, and store the result under the node's
 * name. Name lookups then return the descriptor, the SharedMemory or a JSON layout of the node
 * tree. release() removes a file together with its registered object.
 */
package com.brinorix.android.ashmem_service;

import android.content.Context;
import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.text.TextUtils;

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
import java.util.Random;

public class AshmemServices extends InitializableObject {
    /**
     * Created lazily by the first getInstance() call and reused afterwards.
     */
    private static AshmemServices instance;
    /**
     * Keyed by the root node's name; a name maps to at most one file.
     */
    private final Map<String, AshmemFile<?>> files = new HashMap<>();
    /**
     * Objects registered by setAshmemObject(); each createAshmemFile() overload needs an equal
     * entry here before it creates a new file.
     */
    private final Map<String, Object> objects = new HashMap<>();

    private AshmemServices() {
    }

    public static AshmemServices getInstance() {
        if (instance == null) {
            instance = new AshmemServices();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {
    }


    /**
     * Returns null for a null or unknown name.
     */
    public ParcelFileDescriptor getAshmemFileDescriptor(String name) throws RemoteException {
        if (name == null) {
            return null;
        }
        if (files.containsKey(name)) {
            return files.get(name).getMemoryFileDescriptor();
        } else {
            return null;
        }
    }

    public SharedMemory getAshmem(String name) throws RemoteException {
        if (name == null) {
            return null;
        }
        if (files.containsKey(name)) {
            return files.get(name).getMemory();
        } else {
            return null;
        }
    }

    /**
     * Returns the node tree of the file's data as JSON, or null for a null or unknown name.
     */
    public String getAshmemFileFormat(String name) throws RemoteException {
        if (name == null) {
            return null;
        }
        if (files.containsKey(name)) {
            return files.get(name).getData().getNode().toJson();
        } else {
            return null;
        }
    }

    public AshmemFile<?> getAshmemFile(String name) {
        return files.get(name);
    }

    /**
     * Null data, a missing node or name, or a negative capacity is ignored without error;
     * registering again under the same name replaces the earlier object.
     */
    public <T extends AshmemObject> void setAshmemObject(T data) {
        if (data == null) {
            return;
        }
        DataNode node = data.getNode();
        if (node == null) {
            return;
        }
        String name = node.getName();
        if (name == null) {
            return;
        }
        if (node.getCapacity() < 0) {
            return;
        }
        objects.put(name, data);
    }

    public <T extends AshmemObject> T getAshmemObject(String name) {
        if (name == null) {
            return null;
        }
        if (!objects.containsKey(name)) {
            return null;
        }
        Object obj = objects.get(name);
        // Returns null when the stored value is not an AshmemObject.
        if (!(obj instanceof AshmemObject)) {
            return null;
        }
        return (T) obj;
    }

    /**
     * Wraps a SharedMemory supplied by the caller; only API levels above O create a file, and
     * lower levels return null.
     */
    public <T extends AshmemObject> AshmemFile<T> createAshmemFile(T data, SharedMemory memory) {
        if (data == null || memory == null) {
            return null;
        }
        DataNode node = data.getNode();
        if (node == null) {
            return null;
        }
        String name = node.getName();
        if (name == null) {
            return null;
        }
        int maxSize = node.getCapacity();
        if (maxSize < 0) {
            return null;
        }
        // An existing file with the same class, capacity and type is returned and the memory
        // argument is ignored; any mismatch throws.
        if (files.containsKey(name)) {
            AshmemFile<T> file = (AshmemFile<T>) files.get(name);
            if (file.getData().getClass().equals(data.getClass())
                    && file.getData().getNode().getCapacity() == maxSize
                    && file.getData().getNode().getType().equals(node.getType())) {
                return file;
            } else {
                throw new IllegalArgumentException("There are multiple Ashmem files with name:" + node.getName());
            }
        } else {
            AshmemObject object = (AshmemObject) objects.get(name);
            // The data must equal the object registered under the same name, so setAshmemObject()
            // has to come first.
            if (object == null || !object.equals(data)) {
                throw new IllegalArgumentException("Wrong ashmem object,current object is :" + object + ",new object is " + data);
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                try {
                    AshmemFile<T> file = new AshmemFile<T>(memory, data);
                    files.put(name, file);
                    return file;
                } catch (Exception ignore) {
                    // On failure the error is printed, nothing is stored and null is returned.
                    ignore.printStackTrace();
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Opens a MemoryFile in read-write mode over a supplied descriptor, sized to the node's
     * capacity; only API levels O and below create a file, and higher levels return null.
     */
    public <T extends AshmemObject> AshmemFile<T> createAshmemFile(T data, ParcelFileDescriptor descriptor) {
        if (data == null || descriptor == null) {
            return null;
        }
        DataNode node = data.getNode();
        if (node == null) {
            return null;
        }
        String name = node.getName();
        if (name == null) {
            return null;
        }
        int maxSize = node.getCapacity();
        if (maxSize < 0) {
            return null;
        }
        if (files.containsKey(name)) {
            AshmemFile<T> file = (AshmemFile<T>) files.get(name);
            if (file.getData().getClass().equals(data.getClass())
                    && file.getData().getNode().getCapacity() == maxSize
                    && file.getData().getNode().getType().equals(node.getType())) {
                return file;
            } else {
                throw new IllegalArgumentException("There are multiple Ashmem files with name:" + node.getName());
            }
        } else {
            AshmemObject object = (AshmemObject) objects.get(name);
            if (object == null || !object.equals(data)) {
                throw new IllegalArgumentException("Wrong ashmem object,current object is :" + object + ",new object is " + data);
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                try {
                    MemoryFile memoryFile = MemoryFileUtil.openMemoryFile(descriptor.getFileDescriptor(), node.getCapacity(), MemoryFileMode.READ_WRITE);
                    AshmemFile<T> file = new AshmemFile<>(memoryFile, data);
                    files.put(name, file);
                    return file;
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else {
                return null;
            }
        }
        return null;
    }


    @SuppressWarnings("unchecked")
    public <T extends AshmemObject> AshmemFile<T> createAshmemFile(T data) {
        if (data == null) {
            return null;
        }
        DataNode node = data.getNode();
        if (node == null) {
            return null;
        }
        String name = node.getName();
        if (name == null) {
            return null;
        }
        int maxSize = node.getCapacity();
        if (maxSize < 0) {
            return null;
        }
        if (files.containsKey(name)) {
            AshmemFile<T> file = (AshmemFile<T>) files.get(name);
            if (file.getData().getClass().equals(data.getClass())
                    && file.getData().getNode().getCapacity() == maxSize
                    && file.getData().getNode().getType().equals(node.getType())) {
                return file;
            } else {
                throw new IllegalArgumentException("There are multiple Ashmem files with name:" + node.getName());
            }
        } else {
            AshmemObject object = (AshmemObject) objects.get(name);
            if (object == null || !object.equals(data)) {
                throw new IllegalArgumentException("Wrong ashmem object,current object is :" + object + ",new object is " + data);
            }
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                try {
                    // At API level O and below, a MemoryFile is used.
                    MemoryFile memoryFile = new MemoryFile(node.getName() + new Random().nextInt(9999), node.getCapacity());
                    AshmemFile<T> file = new AshmemFile<>(memoryFile, data);
                    files.put(name, file);
                    return file;
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else {
                try {
                    // Above O, SharedMemory is used.
                    SharedMemory memory = SharedMemory.create(node.getName() + new Random().nextInt(9999), node.getCapacity());
                    AshmemFile<T> file = new AshmemFile<>(memory, data);
                    files.put(name, file);
                    return file;
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Matches the file by identity, removes the object registered under its service node's name,
     * releases the file and drops it from the map; an unknown file is ignored.
     */
    public void release(AshmemFile<?> data) {
        Iterator<Map.Entry<String, AshmemFile<?>>> iterator = files.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AshmemFile<?>> entry = iterator.next();
            if (entry.getValue() == data) {
                if (data.getServiceNode() != null) {
                    String objectKey = data.getServiceNode().getName();
                    if (!TextUtils.isEmpty(objectKey)) {
                        objects.remove(objectKey);
                    }
                }
                entry.getValue().release();
                iterator.remove();
                break;
            }
        }
    }

    public List<AshmemFile<?>> getFiles() {
        // Returns a copy, so changing the list does not touch the registry.
        return new ArrayList<>(files.values());
    }

    @Override
    protected void doDestroyWork(Context context) {

    }
}
