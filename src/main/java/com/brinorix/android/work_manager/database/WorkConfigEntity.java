package com.brinorix.android.work_manager.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.brinorix.android.room.RoomObject;

/**
 * A polling task's stored settings, one row per task name and app id (table `work_config`, as
 * WorkConfigDatabase_Impl creates it). The time ranges are kept as the text the
 * work manager writes.
 */
@Entity(tableName = "work_config", primaryKeys = {"task_name", "app_id"},
        indices = {@Index(value = {"task_name"})})
public class WorkConfigEntity extends RoomObject {
    @ColumnInfo(name = "task_name")
    private String taskName;
    @ColumnInfo(name = "app_id")
    private String appId;
    private long delay;
    private long period;
    private boolean disabled;
    @ColumnInfo(name = "prohibit_time_range")
    private String prohibitTimeRange;
    @ColumnInfo(name = "allow_time_range")
    private String allowTimeRange;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getProhibitTimeRange() {
        return prohibitTimeRange;
    }

    public void setProhibitTimeRange(String prohibitTimeRange) {
        this.prohibitTimeRange = prohibitTimeRange;
    }

    public String getAllowTimeRange() {
        return allowTimeRange;
    }

    public void setAllowTimeRange(String allowTimeRange) {
        this.allowTimeRange = allowTimeRange;
    }
}
