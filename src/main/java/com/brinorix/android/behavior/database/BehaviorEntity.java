package com.brinorix.android.behavior.database;

import androidx.room.Entity;

import com.brinorix.android.room.RoomEntity;

/**
 * One audit record: what was done (action, e.g. "删除", "点击"), on what (detail) and, for a
 * view, which view. createTime is when it happened.
 */
@Entity(tableName = "Behavior")
public class BehaviorEntity extends RoomEntity {
    private String action;
    private String detail;
    private String view;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
