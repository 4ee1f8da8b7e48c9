/*
 * Copies a tree of DataObject values to and from an Android shared-memory region as one flat byte
 * block. On API levels up to O it goes through a MemoryFile, and on later ones through a
 * read-write mapping of a SharedMemory. The constructors that take a DataNode build a client view,
 * matching that node tree's ids against the local data. The others build a server view, whose
 * layout comes from the data's own node. read() copies the region into nodeBuffer and lets each
 * matched object decode its slice, and write() encodes the slices and copies the block back.
 */
package com.brinorix.android.ashmem_entity;

import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.system.ErrnoException;

import com.brinorix.android.ashmem_entity.object.AshmemObject;
import com.brinorix.android.log.singleton.Logs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AshmemFile<T extends AshmemObject> {
    /**
     * Each constructor sets only one of memoryFile and memory. memoryBuffer is the mapping of
     * memory and stays null when mapping fails or the API level is below O_MR1.
     */
    private MemoryFile memoryFile;
    private SharedMemory memory;
    private ByteBuffer memoryBuffer;
    /**
     * Holds the local values; in server mode its node also defines the byte layout.
     */
    private final T data;
    /**
     * Chooses the read/write path: true when built with an explicit service node, false when the
     * layout comes from data.
     */
    private final boolean isClient;


    // 服务器结点
    private final DataNode serviceNode;
    // 客户端结点与服务器结点的数据映射支持Flatten模式下的对接
    private final Map<String, DataObject> serviceNodeMap;
    // 结点字节组，读写共享内存时使用的缓存byte[]
    private ByteBuffer nodeBuffer;

    /**
     * A tag set by the caller, with no other use in this class.
     */
    private String uniqueId;


    /**
     * Client constructor over a MemoryFile. No mapping is made, so on API levels above O read and
     * write find no memoryBuffer and copy nothing.
     */
    public AshmemFile(MemoryFile memoryFile, T data, DataNode serviceNode) {
        this.memoryFile = memoryFile;

        this.data = data;
        this.serviceNode = serviceNode;

        // The map must exist before matching fills it, and data and serviceNode must already be
        // set because matching reads both.
        this.serviceNodeMap = new HashMap<>();

        // 通过结点的ID，将服务器结点和客户端结点进行数据映射
        matchServiceNodesWithClientNodes();

        // isClient == true，当且仅当：ashmemFile是客户端，即从服务器拿到的ashmemFile
        this.isClient = true;
    }


    public AshmemFile(SharedMemory memory, T data, DataNode serviceNode) {
        this.memory = memory;
        if (this.memory != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                // SharedMemory mapping needs O_MR1. An ErrnoException is only printed and leaves
                // memoryBuffer null, so later copies are skipped.
                this.memoryBuffer = this.memory.mapReadWrite();
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
        }

        this.data = data;
        this.memoryFile = null;
        this.serviceNode = serviceNode;

        this.serviceNodeMap = new HashMap<>();

        // 通过结点的ID，将服务器结点和客户端结点进行数据映射
        matchServiceNodesWithClientNodes();

        // isClient == true，当且仅当：ashmemFile是客户端，即从服务器拿到的ashmemFile
        this.isClient = true;
    }


    /**
     * Server constructor. data must be non-null, since its node becomes serviceNode and mapNodes
     * pairs its flattened objects with that node's list, possibly throwing
     * IllegalArgumentException.
     */
    public AshmemFile(MemoryFile memoryFile, T data) {
        this.memoryFile = memoryFile;

        this.data = data;
        this.serviceNode = data.getNode();

        this.serviceNodeMap = new HashMap<>();

        // 通过data，根据flatten策略将数据映射
        mapNodes();

        // isClient == false，当且仅当：ashmemFile是服务器，即服务器创建的ashmemFile
        this.isClient = false;
    }



    public AshmemFile(SharedMemory memory, T data) {
        this.memory = memory;
        if (this.memory != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                this.memoryBuffer = this.memory.mapReadWrite();
            } catch (ErrnoException e) {
                e.printStackTrace();
            }
        }

        this.data = data;

        this.serviceNode = data.getNode();

        this.serviceNodeMap = new HashMap<>();

        // 通过data，根据flatten策略将数据映射
        mapNodes();

        // isClient == false，当且仅当：ashmemFile是服务器，即服务器创建的ashmemFile
        this.isClient = false;
    }


    /**
     * Unmaps before closing the SharedMemory that backs the mapping. Clearing memoryBuffer stops a
     * second call from unmapping again, and later read/write calls on API levels above O then copy
     * nothing.
     */
    public void release() {
        if (memoryBuffer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            SharedMemory.unmap(memoryBuffer);
            memoryBuffer = null;
        }
        if (memory != null) {
            memory.close();
        }
        if (memoryFile != null) {
            memoryFile.close();
        }
    }


    public SharedMemory getMemory() {
        return memory;
    }

    public MemoryFile getMemoryFile() {
        return memoryFile;
    }

    /**
     * Passes the MemoryFile field, which is null for instances built on SharedMemory.
     */
    public ParcelFileDescriptor getMemoryFileDescriptor() {
        return MemoryFileUtil.getParcelFileDescriptor(this.memoryFile);
    }


    public T getData() {
        return data;
    }


    /**
     * 从共享内存中读取数据
     */
    public void read() {
        // The client branch sizes and walks the layout by serviceNode, which may hold slots the
        // local data lacks; the server branch uses data's own node.
        if (isClient) {
            // 当结点字节组尺寸与结点所需的字节组尺寸不一致时，进行刷新
            if (this.nodeBuffer == null ||
                    this.nodeBuffer.array().length != this.serviceNode.getCapacity()) {
                // Reallocated only when the layout's total capacity changed, e.g. from 16 to 20
                // bytes after a 4-byte node is added; otherwise the same array is reused between
                // calls.
                this.nodeBuffer = ByteBuffer.allocate(this.serviceNode.getCapacity());
            }

            // 从内存中读取出数据
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (this.memoryFile != null) {
                    try {
                        // readBytes(buffer, srcOffset 0, destOffset 0, count) copies capacity
                        // bytes from the start of the region.
                        this.memoryFile.readBytes(this.nodeBuffer.array(), 0, 0, this.nodeBuffer.capacity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (this.memoryBuffer != null) {
                    try {
                        // Reads from the absolute start of the region. ByteBuffer.get throws
                        // BufferUnderflowException when fewer than capacity bytes remain, in which
                        // case no bytes are copied and the catch only prints it.
                        this.memoryBuffer.position(0);
                        this.memoryBuffer.get(this.nodeBuffer.array(), 0, this.nodeBuffer.capacity());
                        this.nodeBuffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // 将数据从内存转换成Model
            List<DataNode> nodeList = this.serviceNode.getFlattenNodes();

            // Running byte offset. With client a,b,c and service a,b,d,c whose self capacities are
            // 4,4,8,4, a reads at 0 and b at 4, d's 8 bytes are skipped, and c reads at 16.
            int total = 0;
            for (int i = 0; i < nodeList.size(); i++) {
                DataNode node = nodeList.get(i);
                // Service nodes with no match still advance the offset, so later slices stay
                // aligned with the other side's layout.
                if (this.serviceNodeMap.containsKey(node.getId())) {
                    DataObject object = this.serviceNodeMap.get(node.getId());
                    if (object != null) {
                        object.readFromBuffer(this.nodeBuffer.array(), total);
                    }

                    total += node.getSelfCapacity();
                } else {
                    total += node.getSelfCapacity();
                }
            }

        } else {

            // 当结点字节组尺寸与结点所需的字节组尺寸不一致时，进行刷新
            if (this.nodeBuffer == null ||
                    this.nodeBuffer.array().length != this.data.getNode().getCapacity()) {
                this.nodeBuffer = ByteBuffer.allocate(this.data.getNode().getCapacity());
            }

            // 从内存中读取出数据
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (this.memoryFile != null) {
                    try {
                        this.memoryFile.readBytes(this.nodeBuffer.array(), 0, 0, this.nodeBuffer.capacity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (this.memoryBuffer != null) {
                    try {
                        this.memoryBuffer.position(0);
                        this.memoryBuffer.get(this.nodeBuffer.array(), 0, this.nodeBuffer.capacity());
                        this.nodeBuffer.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            // 将数据从内存转换成Model
            List<DataNode> nodeList = this.data.getNode().getFlattenNodes();

            // The server offsets come from the same node list that mapNodes used to fill the map.
            int total = 0;
            for (int i = 0; i < nodeList.size(); i++) {
                DataNode node = nodeList.get(i);
                DataObject object = this.serviceNodeMap.get(node.getId());
                if (object != null) {

                    object.readFromBuffer(this.nodeBuffer.array(), total);
                }

                total += node.getSelfCapacity();
            }
        }
    }

    /**
     * 向共享内存中写入数据
     */
    public void write() {
        if (isClient) {
            // 当结点字节组尺寸与结点所需的字节组尺寸不一致时，进行刷新
            if (this.nodeBuffer == null ||
                    this.nodeBuffer.array().length != this.serviceNode.getCapacity()) {
                this.nodeBuffer = ByteBuffer.allocate(this.serviceNode.getCapacity());
            }


            // 将数据从Model转换成byte数组
            List<DataNode> nodeList = this.serviceNode.getFlattenNodes();

            int total = 0;
            for (int i = 0; i < nodeList.size(); i++) {
                DataNode node = nodeList.get(i);

                // Same skip rule as read. A service slot with no local object keeps whatever bytes
                // nodeBuffer already held, either from an earlier call or zeros from a fresh
                // allocation.
                if (this.serviceNodeMap.containsKey(node.getId())) {
                    DataObject object = this.serviceNodeMap.get(node.getId());
                    if (object != null) {
                        object.writeToBuffer(this.nodeBuffer.array(), total);
                    }

                    total += node.getSelfCapacity();
                } else {
                    total += node.getSelfCapacity();
                }
            }


            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (this.memoryFile != null) {
                    try {
                        // writeBytes(buffer, srcOffset 0, destOffset 0, count) overwrites the
                        // region's first capacity bytes.
                        this.memoryFile.writeBytes(this.nodeBuffer.array(), 0, 0,
                                this.nodeBuffer.capacity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (this.memoryBuffer != null) {
                    this.memoryBuffer.position(0);
                    // put(ByteBuffer) copies nodeBuffer's remaining bytes and moves its position
                    // to the limit. The region must have at least that many bytes from 0, or put
                    // throws BufferOverflowException.
                    this.memoryBuffer.put(this.nodeBuffer);
                    // Resets the position so the next put sends the whole block again rather than
                    // nothing.
                    this.nodeBuffer.clear();
                }
            }
        } else {

            // 当结点字节组尺寸与结点所需的字节组尺寸不一致时，进行刷新
            if (this.nodeBuffer == null
                    || this.nodeBuffer.array().length != this.data.getNode().getCapacity()) {
                this.nodeBuffer = ByteBuffer.allocate(this.data.getNode().getCapacity());
            }

            // 将数据从Model转换成byte数组
            int total = 0;
            // The server write walks data's flattened objects directly, in the post-order that
            // mapNodes checked against the node list by length.
            for (DataObject dataObject : this.data.getFlattenObjects()) {
                dataObject.writeToBuffer(this.nodeBuffer.array(), total);
                total += dataObject.getSelfCapacity();
            }


            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                if (this.memoryFile != null) {
                    try {
                        this.memoryFile.writeBytes(this.nodeBuffer.array(), 0, 0,
                                this.nodeBuffer.capacity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (this.memoryBuffer != null) {
                    this.memoryBuffer.position(0);
                    this.memoryBuffer.put(this.nodeBuffer);
                    this.nodeBuffer.clear();
                }
            }
        }
    }

    /**
     * 通过结点的ID，将服务器结点和客户端结点进行数据映射
     * 客户端:       a,      b,                c
     * 服务端:       a,      b,      d,        c
     * map:          a,      b,      -,        c
     */
    private void matchServiceNodesWithClientNodes() {
        // 将树展平成列表
        List<DataNode> clientNodeList = serviceNode.getFlattenNodes();

        // 根据tree的flatten规则，结合client的数据，重新匹配一个新的flatten的数据模型
        for (int i = 0; i < clientNodeList.size(); i++) {
            DataNode node = clientNodeList.get(i);
            // data.getChildById compares full path ids. A match therefore needs the same root name
            // and the same chain of names, not just the same leaf name.
            DataObject object = this.data.getChildById(node.getId());
            if (object != null) {
                serviceNodeMap.put(node.getId(), object);
            } else {
                // Skipped nodes stay out of the map; read and write then step over their bytes.
                Logs.get().w("Client doesn't have node \"" + node.getId() + "\"");
            }
        }
    }

    /**
     * 映射客户端的Node和数据
     */
    private void mapNodes() {
        // 将树展平成列表
        List<DataNode> nodeList = this.data.getNode().getFlattenNodes();
        List<DataObject> dataList = this.data.getFlattenObjects();

        // Pairing is by index between two post-order lists, so equal length is the only check
        // made, and a mismatch stops construction.
        if (nodeList.size() != dataList.size()) {
            throw new IllegalArgumentException("Node and data not match!");
        }

        // 根据tree的flatten规则，结合client的数据，重新匹配一个新的flatten的数据模型
        for (int i = 0; i < nodeList.size(); i++) {
            DataNode node = nodeList.get(i);
            DataObject object = dataList.get(i);
            serviceNodeMap.put(node.getId(), object);
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////


    public DataNode getServiceNode() {
        return serviceNode;
    }



    /**
     * Estimated memory held: data's capacity plus extra, plus the mapped region and the staging
     * buffer. For example, data capacity 16 with extra 40, a 16-byte mapping and a 16-byte
     * nodeBuffer give 88.
     */
    public long getOccupy() {
        long total = 0;
        total += data.getOccupy();
        if (memoryBuffer != null) {
            total += memoryBuffer.capacity();
        }
        if (nodeBuffer != null) {
            total += nodeBuffer.capacity();
        }

        return total;
    }




    //////////////////////////////////////////////////////////////////////////////////////////////


    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

}
