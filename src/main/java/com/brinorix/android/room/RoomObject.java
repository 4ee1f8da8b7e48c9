package com.brinorix.android.room;

import com.brinorix.android.json.JsonObject;

/**
 * Base of every table row: creation and modification times (ms), filled in by RoomDao, and a JSON
 * object for extra columns, stored as text through ExtendColumnTypeConverter.
 */
public abstract class RoomObject {
    private long createTime;
    private long modifyTime;
    private JsonObject extendColumns;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public JsonObject getExtendColumns() {
        return extendColumns;
    }

    public void setExtendColumns(JsonObject extendColumns) {
        this.extendColumns = extendColumns;
    }
}
