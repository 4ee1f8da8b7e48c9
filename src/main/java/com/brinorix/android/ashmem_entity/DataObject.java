/*
 * Base class for a value stored in shared memory, holding a DataNode that carries its name, type
 * and own byte size. Adding a child object also adds the child's node to this node, so the object
 * tree and the node tree grow in the same order. Each object keeps a post-order list and id map of
 * its subtree, and changes are pushed up the parent chain. Subclasses encode and decode their own
 * bytes through read and write at a given offset.
 */
package com.brinorix.android.ashmem_entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataObject {
    private DataObject parent;
    private final DataNode node;
    private final List<DataObject> children;
    private final Map<String, DataObject> childrenMap;
    private final List<DataObject> flattenObjects;

    public DataObject(String name, String type, int capacity) {
        this.node = DataNode.create().name(name).type(type).selfCapacity(capacity).build();
        this.childrenMap = new HashMap<>();
        this.children = new ArrayList<>();
        this.flattenObjects = new ArrayList<>();
    }


    /**
     * The node is added in step with the children list, so flattened objects and nodes pair by
     * index in AshmemFile.
     */
    public final void addChild(DataObject child) {
        if (child == null) {
            return;
        }

        if (this.children.contains(child)) {
            return;
        }

        child.setParent(this);
        this.children.add(child);

        this.node.addChild(child.getNode());

        if (this.parent != null) {
            // Ancestors rebuild their flattened lists, since those also list the new subtree.
            this.parent.onChildrenChanged(this);
        }
        updateFlattenNodes();
    }


    public final DataNode getNode() {
        return node;
    }

    public final List<DataObject> getChildren() {
        return children;
    }

    public final int getSelfCapacity() {
        return this.node.getSelfCapacity();
    }


    public final String getId() {
        return this.node.getId();
    }



    /////////////////////////////////////////////////////////////////////////


    public final DataObject getChildById(String id) {
        // Looks the id up in the subtree map filled by the last flatten rebuild; keys are node
        // path ids.
        if (this.getId().contentEquals(id)) {
            return this;
        }
        return childrenMap.get(id);
    }

    public final List<DataObject> getFlattenObjects() {
        return flattenObjects;
    }



    /////////////////////////////////////////////////////////////////////////


    public final void readFromBuffer(byte[] byteEntity, int offset) {
        read(byteEntity, offset);
    }

    protected void read(byte[] byteEntity, int offset) {

    }

    /**
     * Returns selfCapacity whatever write reports, so callers advance by the layout size.
     */
    public final int writeToBuffer(final byte[] byteEntity, int offset) {
        write(byteEntity, offset);
        return this.getSelfCapacity();
    }

    /**
     * The default writes nothing, leaving that slice's bytes as they were.
     */
    protected int write(final byte[] byteEntity, int offset) {
        return 0;
    }


    /////////////////////////////////////////////////////////////////////////


    public final int getCapacity() {
        if (this.node != null) {
            return this.node.getCapacity();
        } else {
            return 0;
        }
    }

    /**
     * 由host端实现，用于计算byte[]以外占用的内存空间
     * @return 除byte[]以外占用的内存空间
     */
    protected abstract long getExtraOccupy();

    /**
     * For example, capacity 12 and extra 40 give 52.
     */
    public final long getOccupy() {
        long totalSize = 0;
        totalSize += getCapacity();
        totalSize += getExtraOccupy();
        return totalSize;
    }


    /////////////////////////////////////////////////////////////////////////

    private void onChildrenChanged(DataObject child) {
        this.node.onChildCapacityChange();
        updateFlattenNodes();
        if (this.parent != null) {
            this.parent.onChildrenChanged(this);
        }
    }

    private void setParent(DataObject parent) {
        this.parent = parent;
    }



    private void updateFlattenNodes() {
        flattenObjects.clear();
        childrenMap.clear();

        this.addToList(flattenObjects);
        this.addToMap(childrenMap);
    }

    private void addToList(List<DataObject> list) {
        for (DataObject dataObject : this.children) {
            dataObject.addToList(list);
        }

        list.add(this);
    }


    private void addToMap(Map<String, DataObject> map) {
        for (DataObject dataObject : this.children) {
            dataObject.addToMap(map);
        }

        map.put(this.getId(), this);
    }


}
