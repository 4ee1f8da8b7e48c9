package com.brinorix.android.save.database;

import androidx.room.Entity;
import androidx.room.Index;

import com.brinorix.android.room.RoomEntity;

/**
 * One setting: a key inside a module, its value as text and the value's type. A module holds each
 * key once.
 */
@Entity(tableName = "SaveEntity", indices = {@Index(value = {"module", "dataKey"}, unique = true)})
public class SaveEntity extends RoomEntity {
    private String module;
    private String dataKey;
    private DataType dataType;
    private String dataValue;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
