/*
 * Describes the byte layout of a value tree. Each node has a name, a type and the bytes it needs
 * itself, and its capacity is that plus all its children's capacities. A node's id is its path of
 * names joined by ID_GLUE, rebuilt whenever a parent is set, and each node keeps a post-order list
 * and id map of its subtree. Adding children rebuilds these and pushes capacity changes up the
 * parent chain. Trees are built through Builder and round-trip through JSON, with capacity
 * recomputed rather than stored.
 */
package com.brinorix.android.ashmem_entity;

import com.brinorix.android.json.JsonArray;
import com.brinorix.android.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link DataNode} binds a {@link DataObject} which contains two parts:
 * <li>struct</li>
 * <li>capacity</li>
 */
public class DataNode {
    /**
     * Joins path segments in ids, which is why the constructor rejects names containing it.
     */
    public static final String ID_GLUE = "$";
    /**
     * Short JSON keys written by toJsonObject and read by fromJsonToNode; neither capacity nor id
     * is stored.
     */
    static final String JSON_KEY_NAME = "nm";
    static final String JSON_KEY_TYPE = "tp";
    static final String JSON_KEY_SELF_CAPACITY = "sc";
    static final String JSON_KEY_CHILDREN = "cd";

    /**
     * Initially the node's name; once a parent is set: parent id + ID_GLUE + name, e.g. "root$child".
     */
    private String id;
    private final String name;
    private final String type;

    /**
     * Bytes this node itself occupies, never negative. AshmemFile advances its offset by this
     * value for each slot.
     */
    private final int selfCapacity;

    /**
     * Sum of the children's full capacities; capacity is selfCapacity plus this.
     */
    private int childrenCapacity;
    private int capacity;

    private final Map<String, DataNode> childrenNameMap;
    // 树结构由父亲维护，方便快速遍历
    private List<DataNode> children;
    // 树展平后的List和Map
    private final List<DataNode> flattenNodes;
    /**
     * Keyed by full id. It is rebuilt together with flattenNodes and includes this node itself.
     */
    private final Map<String, DataNode> flattenNodeMap;
    // 父亲指针
    private DataNode parent;

    /**
     * Reached through Builder.build. id is set before the children are wired because each child's
     * setParent reads it. Capacity ends as self plus children, e.g. self 4 with children of 8 and
     * 4 gives 16. parent is still null, so nothing bubbles yet.
     */
    private DataNode(String name, String type, int selfCapacity, List<DataNode> children) {
        if (name == null) throw new IllegalArgumentException("DataNode must have name!");
        if (name.length() == 0) throw new IllegalArgumentException("DataNode must have name!");

        if (name.contains(ID_GLUE)) throw new IllegalArgumentException("DataNode name cannot contain \"" + ID_GLUE + "\" symbol!");

        if (type == null) throw new IllegalArgumentException("DataNode must have type!");
        if (type.length() == 0) throw new IllegalArgumentException("DataNode must have type!");

        // Zero is allowed, and it is the Builder's default when selfCapacity is never set.
        if (selfCapacity < 0) throw new IllegalArgumentException("DataNode selfCapacity cannot be negative!!");


        this.name = name;
        this.type = type;

        this.selfCapacity = selfCapacity;

        this.children = children;
        if (this.children == null) {
            // init children
            this.children = new ArrayList<>();
        }

        this.childrenNameMap = new HashMap<>();

        this.flattenNodes = new ArrayList<>();
        this.flattenNodeMap = new HashMap<>();

        // 初始时，id为自身的name；当被设定父亲，id会被更新为父亲id + $ + 自身name
        this.id = name;

        // 更新子结点的父亲
        this.updateChildrenParent();
        // 检测children中是否有相同名称的子结点
        this.checkChildrenName();

        // 维护子树容量
        this.updateChildrenCapacity();
        // 更新当前结点容量，以及冒泡到父亲，让父亲们更新容量
        this.updateCapacity();
        // 展平结点列表
        this.updateFlattenNodes();
    }

    /**
     * Recursive: children are built first, each with its bare name as id, and the parent's
     * constructor then rewrites their ids into paths. It expects the cd array that toJsonObject
     * always writes, possibly empty.
     */
    static DataNode fromJsonToNode(JsonObject jsonObject) {
        DataNode.Builder builder = DataNode.create();
        // 与toJsonObject相对，fromJsonObject把服务器端发过来的数据反序列化到本地
        String name = jsonObject.getString(JSON_KEY_NAME);
        String type = jsonObject.getString(JSON_KEY_TYPE);
        int selfCapacity = jsonObject.getInt(JSON_KEY_SELF_CAPACITY);

        builder.name(name);
        builder.type(type);
        builder.selfCapacity(selfCapacity);

        JsonArray childrenJsonArray = jsonObject.getJSONArray(JSON_KEY_CHILDREN);

        for (int i = 0; i < childrenJsonArray.length(); i++) {
            // fromJsonObject是递归函数，直到遇到CHILDREN为空的时候停止
            JsonObject childJsonObject = childrenJsonArray.getJSONObject(i);
            DataNode child = fromJsonToNode(childJsonObject);

            builder.child(child);
        }

        return builder.build();
    }

    /**
     * Inverse of toJson; capacity is recomputed from the stored selfCapacity values.
     */
    public static DataNode fromJson(String jsonString) {
        JsonObject jsonObject = new JsonObject(jsonString);
        return fromJsonToNode(jsonObject);
    }


    public static Builder create() {
        return new Builder();
    }


    // 更新子结点的父亲
    private void updateChildrenParent() {
        if (this.children.size() > 0) {
            for (DataNode ddn : this.children) {
                ddn.setParent(this);
            }
        }
    }

    // 检测children中是否有相同名称的子结点
    private void checkChildrenName() {
        if (this.children.size() > 0) {
            for (DataNode ddn : this.children) {
                if (this.childrenNameMap.containsKey(ddn.getName())) {
                    throw new IllegalArgumentException("DataNode child cannot have same name:\"" + ddn.getName() + "\"");
                } else {
                    this.childrenNameMap.put(ddn.getName(), ddn);
                }
            }
        }
    }


    public int getSelfCapacity() {
        return selfCapacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getChildrenCapacity() {
        return childrenCapacity;
    }

    public List<DataNode> getChildren() {
        return children;
    }

    public void setChildren(List<DataNode> children) {
        this.children.clear();
        addChildren(children);
    }

    public List<DataNode> getFlattenNodes() {
        return flattenNodes;
    }

    public String getName() {
        return name;
    }

    public DataNode getParent() {
        return parent;
    }

    /**
     * 设置父结点，连锁反应为：name + ID_GLUE + ... + ID_GLUE + name
     *
     * @param parent 父结点
     */
    public void setParent(DataNode parent) {
        // parent must be non-null. The recursion pushes the new prefix down, e.g. placing b under
        // root turns b's child c from "b$c" into "root$b$c". The own flatten map is rebuilt
        // because its keys are those ids.
        this.parent = parent;
        this.id = this.parent.getId() + ID_GLUE + this.name;

        // 向下传递
        for (DataNode dataNode : children) {
            dataNode.setParent(this);
        }
        this.updateFlattenNodes();
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces all children: both collections are cleared, then each child goes through addChild.
     * The final capacity update also covers an empty or null list, e.g. self 4 with children worth
     * 8 drops from 12 to 4 and bubbles that change to the parent.
     */
    public void addChildren(List<DataNode> children) {
        this.children.clear();
        this.childrenNameMap.clear();

        if (children != null) {
            for (DataNode child : children) {
                addChild(child);
            }
        }

        this.updateChildrenCapacity();
        this.updateFlattenNodes();
    }

    public void addChild(DataNode child) {
        if (child == null) {
            return;
        }

        // equals is not overridden in this class, so this check and the contains check compare
        // identity, and re-adding the same node does nothing.
        if (child.equals(this)) {
            return;
        }

        if (this.children.contains(child)) {
            return;
        }


        // The name check runs before any change, so a rejected child leaves this node untouched.
        if (this.childrenNameMap.containsKey(child.getName())) {
            throw new IllegalArgumentException("Cannot add child with same name:\"" + child.getName() + "\"");
        } else {
            this.childrenNameMap.put(child.getName(), child);
        }


        // Re-parenting first gives the child and its subtree their path ids before they enter the
        // flattened map.
        child.setParent(this);

        this.children.add(child);

        // This may change capacity and, through updateCapacity, make each ancestor recompute its
        // children capacity and flattened lists.
        this.updateChildrenCapacity();
        this.updateFlattenNodes();

        // Rebuilds the ancestors' flattened lists even when the total capacity did not change, e.g.
        // after adding a zero-capacity child.
        for (DataNode p = this.parent; p != null; p = p.parent) {
            p.updateFlattenNodes();
        }
    }

    public String getId() {
        return id;
    }


    /**
     * Called by a child whose capacity changed; recomputing here can bubble further up.
     */
    public void onChildCapacityChange() {
        this.updateChildrenCapacity();
        this.updateFlattenNodes();
    }


    public String toJson() {
        JsonObject jsonObject = toJsonObject();
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * Bubbles only on an actual change, which ends propagation once an ancestor's total stays the
     * same.
     */
    private void updateCapacity() {
        int temp = this.selfCapacity + this.childrenCapacity;
        if (this.capacity != temp) {
            this.capacity = temp;
            // 冒泡到父亲，让父亲们更新容量
            if (this.parent != null) {
                this.parent.onChildCapacityChange();
            }
        }
    }

    /**
     * This alone does not set capacity when the sum stays 0, which is why the constructor also
     * calls updateCapacity.
     */
    private void updateChildrenCapacity() {
        int childrenCapacity = 0;
        for (DataNode dataNode : this.children) {
            childrenCapacity += dataNode.getCapacity();
        }
        if (this.childrenCapacity != childrenCapacity) {
            this.childrenCapacity = childrenCapacity;
            this.updateCapacity();
        }
    }

    JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.put(JSON_KEY_NAME, this.name);
        jsonObject.put(JSON_KEY_TYPE, this.type);
        jsonObject.put(JSON_KEY_SELF_CAPACITY, this.selfCapacity);

        // children
        JsonArray childrenJsonArray = new JsonArray();
        for (DataNode dataNode : this.children) {
            // 递归
            childrenJsonArray.put(dataNode.toJsonObject());
        }
        jsonObject.put(JSON_KEY_CHILDREN, childrenJsonArray);

        return jsonObject;
    }

    /**
     * The order is post-order: for root r with children a (which holds b) and c, the list is b, a,
     * c, r. AshmemFile lays out bytes in this order.
     */
    private void updateFlattenNodes() {
        this.flattenNodes.clear();
        this.flattenNodeMap.clear();

        this.addToList(this.flattenNodes);
        this.addToMap(this.flattenNodeMap);
    }

    private void addToList(List<DataNode> list) {
        for (DataNode ddn : this.children) {
            ddn.addToList(list);
        }

        list.add(this);
    }

    private void addToMap(Map<String, DataNode> map) {
        for (DataNode ddn : this.children) {
            ddn.addToMap(map);
        }

        map.put(this.getId(), this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    public DataNode getChildById(String id) {
        // Ids are full paths such as "root$child", not bare names.
        if (this.id.contentEquals(id)) {
            return this;
        }
        return flattenNodeMap.get(id);
    }


    /**
     * Validation happens in build through the private constructor. Children keep the order in
     * which child was called, and that order fixes their byte layout.
     */
    public static class Builder {
        private String name;
        private String type;
        private int selfCapacity;
        private final List<DataNode> children = new ArrayList<>();

        private Builder() {

        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder selfCapacity(int capacity) {
            this.selfCapacity = capacity;
            return this;
        }

        public Builder child(DataNode child) {
            this.children.add(child);
            return this;
        }


        public DataNode build() {
            return new DataNode(this.name, this.type, this.selfCapacity, this.children);
        }

    }

}
